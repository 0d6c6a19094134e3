/* Stand-in for the Bmob back end's update answer (see cn/bmob/v3/Bmob.java): not the real SDK. */
package cn.bmob.v3.listener;

public abstract class UpdateListener {
	public abstract void onSuccess();

	public abstract void onFailure(int code, String msg);
}
