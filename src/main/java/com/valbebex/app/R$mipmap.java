package com.valbebex.app;

public final class R$mipmap {
}
