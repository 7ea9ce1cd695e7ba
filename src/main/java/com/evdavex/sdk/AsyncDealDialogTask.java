/*
 * Passes a deal through the background step unchanged so that onPostExecute, on the UI thread, can
 * build and show its dialog when the deal asks for one.
 */
package com.evdavex.sdk;

import android.content.Context;
import android.os.AsyncTask;

public class AsyncDealDialogTask extends AsyncTask<EvdaVexDealInfo, Void, EvdaVexDealInfo> {
	private Context context;
	/**
	 * Holds the most recently shown dialog, replaced on each show.
	 */
	public static EvdaVexDialog evdaVexDialog = null;

	
	public AsyncDealDialogTask(Context context) {
		this.context = context;
	}

	@Override
	protected EvdaVexDealInfo doInBackground(EvdaVexDealInfo... params) {
		return params[0];
	}

	@Override
	protected void onPostExecute(EvdaVexDealInfo dealInfo) {	
		if( dealInfo != null && dealInfo.shouldShowDeal() ) {
			synchronized(dealInfo) {
				evdaVexDialog = new EvdaVexDialog(context, dealInfo);
				evdaVexDialog.show();
			}
		}
	}
}
