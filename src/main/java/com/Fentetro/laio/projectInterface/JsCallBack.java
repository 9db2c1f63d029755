/*
 * Passes a string through to a listener supplied at construction.
 */
package com.fentetro.laio.projectInterface;

public class JsCallBack {

	private JsInterfaceListener listener;

	public JsCallBack(JsInterfaceListener listen) {
		listener = listen;
	}

	public void call(String str) {
		listener.methodCall(str);
	}

	public interface JsInterfaceListener {
		public void methodCall(String str);
	}

}
