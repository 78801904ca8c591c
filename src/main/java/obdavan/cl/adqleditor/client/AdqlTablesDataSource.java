/*
 * Declares the source that ObdavanAdqlEditor asks for keyword completions and column loading, and
 * on which it registers as a column listener.
 */
package obdavan.cl.adqleditor.client;

import java.util.List;

public interface AdqlTablesDataSource {
	
	public void loadColumnsForTable(String qualifiedTableName);
	
	public boolean areTableColumnsLoaded(String qualifiedTableName);

	/**
	 * ObdavanAdqlEditor treats a null or empty result as no match.
	 */
	public List<String> getKeyword(String keyword);
	
	public void addTableListener(AdqlTablesListener l);

	public void addTableColumnsListener(AdqlTableColumnsListener l);
}
