// Stand-in for China Mobile's billing SDK (cn.cmgame.billing.api.GameInterface), which is not
// available: the same calls, no billing. Purchases answer "failed" unless a test sets testResult.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GameInterface {
	/** Result code that doBilling answers (1 paid, 2 failed, other cancelled); only tests change it. */
	public static int testResult = 2;
	/** How often viewMoreGames was called. */
	public static int moreGamesViews;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	/**
	 * This is empty here, while the real SDK sets itself up in this call.
	 */
	public static void initializeApp(Activity activity) {
	}

	/** Answers on the main thread, later, as the SDK does after its own dialog. */
	public static void doBilling(Context context, boolean useSms, boolean isRepeated, final String billingIndex,
			String cpParam, final IPayCallback callback) {
		final int result = testResult;
		new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result, billingIndex, null));
	}

	public static void exit(Context context, final GameExitCallback callback) {
		new AlertDialog.Builder(context)
				.setMessage("确定退出游戏吗？")
				.setPositiveButton("确定", (dialog, which) -> callback.onConfirmExit())
				.setNegativeButton("取消", (dialog, which) -> callback.onCancelExit())
				.show();
	}

	public static void viewMoreGames(Context context) {
		moreGamesViews++;
	}

	public static boolean isMusicEnabled() {
		return true;
	}
}
