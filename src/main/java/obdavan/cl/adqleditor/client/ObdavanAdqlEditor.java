package obdavan.cl.adqleditor.client;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.core.client.JsArrayString;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.dom.client.Element;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.SimpleLayoutPanel;
import com.google.gwt.user.client.ui.TextArea;

import java.util.List;

public class ObdavanAdqlEditor extends Composite implements AdqlTableColumnsListener {

	private static final String GWT_BASE_ID = "ObdavanAdqlEditor-";

	private final TextArea area;
	
	private JavaScriptObject cm;

	private AdqlTablesDataSource tableData;
	
	private String requestedPattern;
	
	public ObdavanAdqlEditor(String baseId) {

		area = new TextArea();
		area.getElement().setId(baseId + GWT_BASE_ID + "TextArea-area");
		
		SimpleLayoutPanel widget = new SimpleLayoutPanel();
		widget.getElement().setId(baseId + GWT_BASE_ID + "SimpleLayoutPanel-widget");
		widget.add(area);
		

		// initWidget must come first; addDomHandler and getElement act on the wrapped panel.
		initWidget(widget);
		
		//abort key events to the editor while it is disabled
		addDomHandler(new KeyDownHandler() {
			
			@Override
			public void onKeyDown(KeyDownEvent event) {
				
				// Only keydown is blocked; setValue still changes the text while disabled.
				if (!enabled) {
					event.preventDefault();
					event.stopPropagation();
				}

			}
		}, KeyDownEvent.getType());
		
		// Must run before initJavaScript, which stores the editor under $wnd.obdavan[id].
		createEditorMap();

		// Key for $wnd.obdavan, e.g. baseId "my-ed" gives "my_edjs".
		String id = baseId.replaceAll("-", "_") + "js";
		
		cm = initJavaScript(area.getElement(), id);
		
		assert cm != null : "JavaScript editor is null";

	}

	
	/**
	 * Registers this editor so it is told when a requested table's columns arrive.
	 */
	public void setAdqlTableDataSource(AdqlTablesDataSource tableData) {
		this.tableData = tableData;
		this.tableData.addTableColumnsListener(this);
	}

	@Override
	protected void onLoad() {

		/**
		 * Defer logic until after layout completes.
		 */
		Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {

			public void execute() {
			}
		});

		/**
		 * Important: Make sure Composite's logic executes after above layout
		 * logic.
		 */
		super.onLoad();

	}

	private native JavaScriptObject initJavaScript(Element elem, String id)
	/*-{
	
		var component = this;
		
		
	    var cm = $wnd.CodeMirror.fromTextArea(elem , 
	    	{
			  mode: "text/x-esavoadqlquery",
			  lineNumbers: true,
			  matchBrackets: true,
			  lineWrapping: true,
			  autofocus: true,
			  viewPortMargin: Infinity, //consistent height
			  extraKeys: {
			  	"Ctrl-Space": "autocomplete",
			  	"Shift-Ctrl-Space" : "autoCompleteAll",
			  	"Ctrl-Enter": $entry(function() {component.@obdavan.cl.adqleditor.client.ObdavanAdqlEditor::submit()();})
			    }
	          }
	    )
	    
	    $wnd.obdavan[id] = cm;
	    // The completion commands of the page ask this editor for the names of a word.
	    cm.esavoadqlquery$0.getByKeyword = $entry(function(pattern) {
	    	return component.@obdavan.cl.adqleditor.client.ObdavanAdqlEditor::getByKeyword(Ljava/lang/String;)(pattern);
	    });
	    
	   	
	    cm.on('change', function( instance, changeObj) {
    		if (changeObj.origin != 'addReference') {
    			if (cm.somethingSelected())
    				return;
    		}
    		
    	})

	    
	    return cm;
	    
	}-*/;

	
	/**
	 * Returns an empty array when no data source is set. Returns null when nothing matches,
	 * including when a column load was just started.
	 */
	public JsArrayString getByKeyword(String pattern) {
		if (tableData == null) {
			return createArrayFromList(null);
		}
				
		requestedPattern = pattern;
		JsArrayString data = null;
		List<String> matches = tableData.getKeyword(requestedPattern);
		if (matches != null && matches.size() > 0) {
			data = createArrayFromList(matches);
		}
		else {
			String qualifiedTableName = getQualifiedTableName(requestedPattern);
			// Loads only once per table; later calls fall through and return null until data
			// arrives.
			if (qualifiedTableName != null && !tableData.areTableColumnsLoaded(qualifiedTableName)) {
				tableData.loadColumnsForTable(qualifiedTableName);
				return null;
			}
		}
		return data;
	}

	private JsArrayString createArrayFromList(List<String> list) {
		JsArrayString jsArray = JsArrayString.createArray().cast();
		if (list != null) {
			for (String string : list) {
				jsArray.push(string);
			}
		}
		return jsArray;
	}

	public native void createEditorMap() /*-{
		$wnd.obdavan = {}
	}-*/;
	
	/**
	 * Replaces the completion list held on the CodeMirror object.
	 */
	private native void updateData(JavaScriptObject cm, JsArrayString data) /*-{
		cm.esavoadqlquery$0.data = data;		
	}-*/;
	

	private native void refresh(JavaScriptObject cm) /*-{
		cm.refresh();
	}-*/;

	private native void focus(JavaScriptObject cm) /*-{
		cm.focus();
	}-*/;
	
	private native void setValue(JavaScriptObject cm, String query) /*-{
		cm.setValue(query);		
	}-*/;
	
	private native String getValue(JavaScriptObject cm) /*-{
		return cm.getValue();		
	}-*/;

	@SuppressWarnings("unused")
	private native void setMode(JavaScriptObject cm, final String mimeType)
	/*-{
		
		var component = this;
		var id = cm.getTextArea().id;

		return $wnd.require([ 'codemirror/mode/' + mimeType
				+ '/' + mimeType ], function(mode) {
			
			var mode2 = $wnd.CodeMirror.getMode({
				indentUnit: 4, 
				tabSize: 4,
				lineNumbers: true, 
				indentWithTabs: true, 
				matchBrackets: true,
				lineWrapping: true
			}, 
			{name: "text/x-esavoadqlquery" , startOpen: false}
			)
			
			cm.setOption("mode", mode2)

		});

	}-*/;

	public void setValue(String query) {
		setValue(cm, query);
	}

	public String getValue() {
		return getValue(cm);
	}

	
	private boolean enabled = true;
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;		
	}


	public void focus() {
		focus(cm);
	}

	public void refresh() {
		refresh(cm);
	}
	
	public void submit() {
	}
	
	/**
	 * Keeps the first two dot-separated parts: "cat.tab.col" gives "cat.tab", while "cat" or
	 * "cat." give null because split drops trailing empty parts.
	 */
	private String getQualifiedTableName(final String requestedPattern) {
		if (requestedPattern == null) {
			return null;
		}

		String[] items = requestedPattern.split("\\.");
		if (items.length < 2) {
			return null;
		}
		else {
			return items[0] + "." + items[1];
		}
	}


	/**
	 * Loads that finish after the user has typed a different table are ignored; only the latest
	 * requested table refreshes the completion data.
	 */
	@Override
	public void tableColumnsDataLoaded(String qualifiedTableName) {
		String requestedTableName = getQualifiedTableName(requestedPattern);
		if (requestedTableName == null) {
			return;
		}
		if (!requestedTableName.equals(qualifiedTableName)) {
			return;
		}

		// Looked up again with the full pattern, since columns are now available.
		List<String> matches = tableData.getKeyword(requestedPattern);
		JsArrayString data = createArrayFromList(matches);
		updateData(cm, data);
	}

}
