/* Stand-in for the Bmob back end's query answer (see cn/bmob/v3/Bmob.java): not the real SDK. */
package cn.bmob.v3.listener;

import java.util.List;

public abstract class FindListener<T> {
	public abstract void onSuccess(List<T> list);

	public abstract void onError(int code, String msg);
}
