// Stand-in for the chpay billing SDK (PayCenter), which can't be had here. Own code, written from
// its callers (SkillBox's diamond tab, mainActivity's purchase dialog); only the called members.
// It answers unpaid: doPay never reports a payment, unless a test's own call to setPayForTest(true)
// has set it to pay.
package chpay;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayCenter
{
	/** Called by the SDK when a payment went through. */
	public interface CPayListener
	{
		void success(Map<String, String> paramMap);
	}

	private static PayCenter instance;
	private static boolean payForTest = false;	// only a test sets it

	public static PayCenter getInstance()
	{
		if (instance == null)
			instance = new PayCenter();
		return instance;
	}

	/** For tests only: makes doPay report the payment as made. */
	public static void setPayForTest(boolean pay)
	{
		payForTest = pay;
	}

	/** index: the pack to buy. Unpaid: the listener is not called. */
	public void doPay(Activity activity, int index, CPayListener l)
	{
		if (!payForTest || l == null)
			return;
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("index", "" + index);
		l.success(paramMap);
	}
}
