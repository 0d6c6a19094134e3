/* Stand-in for the Bmob back end's single-object answer (see cn/bmob/v3/Bmob.java): not the real SDK. */
package cn.bmob.v3.listener;

public abstract class GetListener<T> {
	public abstract void onSuccess(T object);

	public abstract void onFailure(int code, String msg);
}
