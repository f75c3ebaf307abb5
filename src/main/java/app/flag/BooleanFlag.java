package app.flag;

import java.util.concurrent.atomic.AtomicBoolean;

public final class BooleanFlag {
	/**
	 * AtomicBoolean makes reads and writes visible across threads.
	 */
	private final AtomicBoolean flag;
	public BooleanFlag(boolean tag) {
		flag = new AtomicBoolean(tag);
	}
	/**
	 * 设置
	 */
	public final void setFlag(boolean tag) {
		flag.set(tag);
	}
	/**
	 * 获取
	 */
	public final boolean getFlag() {
		return flag.get();
	}

}
