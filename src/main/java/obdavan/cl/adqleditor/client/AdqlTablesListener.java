/*
 * Declares a no-argument callback signalling that table data has loaded.
 */
package obdavan.cl.adqleditor.client;

public interface AdqlTablesListener {
	
	public void tableDataLoaded();

}
