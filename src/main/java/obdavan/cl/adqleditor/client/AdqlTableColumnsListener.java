package obdavan.cl.adqleditor.client;

public interface AdqlTableColumnsListener {
	
	/**
	 * ObdavanAdqlEditor ignores this unless the name matches its last requested table.
	 */
	public void tableColumnsDataLoaded(String qualifiedTableName);

}
