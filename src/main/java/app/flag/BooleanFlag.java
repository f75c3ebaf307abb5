/*
 * Wraps one AtomicBoolean so that a flag set on one thread is seen by reads on other threads.
 */
package app.flag;

import java.util.concurrent.atomic.AtomicBoolean;

public final class BooleanFlag {
	private final AtomicBoolean flag;
	public BooleanFlag(boolean value) {
		flag = new AtomicBoolean(value);
	}
	/**
	 * 设置
	 */
	public final void setFlag(boolean value) {
		flag.set(value);
	}
	/**
	 * 获取
	 */
	public final boolean getFlag() {
		return flag.get();
	}

}
