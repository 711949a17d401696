/*
 * Posts message 1 to the ClusterHandler, marking the running clustering task finished.
 */
package soldarix.bimaps.clustering;

class HandlerResetTask implements Runnable {
	final ClusterHandler handler;

	HandlerResetTask(ClusterHandler clusterHandler) {
		this.handler = clusterHandler;
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(1);
	}
}
