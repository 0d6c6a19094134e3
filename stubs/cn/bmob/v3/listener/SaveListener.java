/* Stand-in for the Bmob back end's sign-up / log-in answer (see cn/bmob/v3/Bmob.java): not the real SDK. */
package cn.bmob.v3.listener;

public abstract class SaveListener {
	public abstract void onSuccess();

	public abstract void onFailure(int code, String msg);
}
