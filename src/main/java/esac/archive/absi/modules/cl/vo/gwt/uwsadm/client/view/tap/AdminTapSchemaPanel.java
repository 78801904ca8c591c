/*
 * Provides an admin form for TAP schema actions. It has a text area of table names with its own
 * Clear button, a row of five action buttons, and a separate output area with another Clear
 * button. The buttons are handed out only as click sources, so a presenter can register handlers,
 * read the tables text through getTextData and report results through appendToOutput, setOutput
 * and clearOutput. The two text areas are the only state: clearData empties the tables area and
 * clearOutput empties the output area. The tables area starts filled with a default table name.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.view.tap;

import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DecoratorPanel;
import com.google.gwt.user.client.ui.DockLayoutPanel;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.VerticalPanel;

import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.tap.AdminTapSchemaPresenter;

/**
 * GUI main panel.
 */
public class AdminTapSchemaPanel extends Composite implements AdminTapSchemaPresenter.View {

	/** Element identifiation base (syntax: baseId-element)*/
	private static final String GWT_BASE_ID = "AdminTapSchemaPanel-";
	
  private Button clearOutput;
  
  private Button clearData;
  
  private Button create;
  
  private Button setPublic;
  
  private Button setPrivate;
  
  private Button getStatus;
  
  private Button removeFromTapSchema;
  
  private TextArea tables;

  private TextArea output;

  /**
   * Creates the panel.
   * 
   * @param baseId
   *          The prefix in the element identification.
   */
  public AdminTapSchemaPanel(String baseId){
    initView(baseId);
  }

  /**
   * Setups the panel, buttons and other interaction elements like text areas or
   * list boxes.
   * 
   * @param baseId
   *          The prefix in the element identifications.
   */
  private void initView(String baseId){

    // Both clear buttons carry the caption "Clear"; they are told apart by element id and by
    // position, one beside the tables area and one beside the output area.
    clearData = new Button("Clear");
    clearData.getElement().setId(baseId + GWT_BASE_ID + "Button-clearData");
    
    clearOutput = new Button("Clear");
    clearOutput.getElement().setId(baseId + GWT_BASE_ID + "Button-clearOutput");

    create = new Button("Create TAP entry");
    // Element ids join baseId, the panel prefix and the element name with no separator after
    // baseId, so baseId "adm-" gives "adm-AdminTapSchemaPanel-Button-create".
    create.getElement().setId(baseId + GWT_BASE_ID + "Button-create");

    setPublic = new Button("Set public");
    setPublic.getElement().setId(baseId + GWT_BASE_ID + "Button-setPublic");

    setPrivate = new Button("Set private");
    setPrivate.getElement().setId(baseId + GWT_BASE_ID + "Button-setPrivate");

    getStatus = new Button("Get status");
    getStatus.getElement().setId(baseId + GWT_BASE_ID + "Button-getStatus");

    removeFromTapSchema = new Button("Remove from TAP");
    removeFromTapSchema.getElement().setId(baseId + GWT_BASE_ID + "Button-removeFromTapSchema");

    tables = new TextArea();
    tables.getElement().setId(baseId + GWT_BASE_ID + "TextArea-tables");
    // The tables area is 400 by 100 pixels, half the height of the 400 by 200 output area below.
    tables.setSize("400px", "100px");

    output = new TextArea();
    output.getElement().setId(baseId + GWT_BASE_ID + "TextArea-output");
    output.setSize("400px", "200px");
    
    // Pre-filled so an action can be run without typing first; clearData later sets the area to
    // empty text, not back to this default.
    tables.setText("gaiadr1.gaia_source");

    HorizontalPanel hpButtons = new HorizontalPanel();
    hpButtons.setHorizontalAlignment(HorizontalPanel.ALIGN_CENTER);
    hpButtons.setSpacing(7);
    // Buttons appear left to right in the order they are added: create, set public, set private,
    // get status, remove.
    hpButtons.add(create);
    hpButtons.add(setPublic);
    hpButtons.add(setPrivate);
    hpButtons.add(getStatus);
    hpButtons.add(removeFromTapSchema);

    HorizontalPanel hpTables = new HorizontalPanel();
    Label tablesLabel = new Label("Tables");
    hpTables.setSpacing(7);
    hpTables.add(tablesLabel);
    hpTables.add(tables);
    hpTables.add(clearData);
    
    HorizontalPanel hpOutput = new HorizontalPanel();
    hpOutput.setSpacing(7);
    Label outputLabel = new Label("Output");
    hpOutput.add(outputLabel);
    hpOutput.add(output);
    hpOutput.add(clearOutput);

    // build the decorator
    DecoratorPanel tablesDecorator = new DecoratorPanel();
    // the whole content of the decorator
    VerticalPanel vpTables = new VerticalPanel();
    // Centres the button row under the wider tables row inside the first decorator.
    vpTables.setHorizontalAlignment(HorizontalPanel.ALIGN_CENTER);

    vpTables.add(hpTables);
    vpTables.add(hpButtons);
    tablesDecorator.add(vpTables);

    // build the decorator
    DecoratorPanel outputDecorator = new DecoratorPanel();
    // the whole content of the decorator
    VerticalPanel vpOutput = new VerticalPanel();

    vpOutput.add(hpOutput);
    outputDecorator.add(vpOutput);

    VerticalPanel vp = new VerticalPanel();
    vp.setSpacing(10);
    vp.setHorizontalAlignment(HorizontalPanel.ALIGN_CENTER);
    // The input decorator sits above the output decorator, and both are centred in the column.
    vp.add(tablesDecorator);
    vp.add(outputDecorator);
    vp.getElement().getStyle().setProperty("marginLeft", "auto");
    vp.getElement().getStyle().setProperty("marginRight", "auto");
    
    // add the main panel
    DockLayoutPanel main = new DockLayoutPanel(Style.Unit.PX);
    // With no direction given, DockLayoutPanel.add puts vp in the centre region.
    main.add(vp);
    initWidget(main);

  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.tap.AdminTapSchemaPresenter
   * .View#getClearOutputButton()
   */
  public HasClickHandlers getClearOutputButton(){
    return clearOutput;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see
   * esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.tap.AdminTapSchemaPresenter
   * .View#getClearDataButton()
   */
  public HasClickHandlers getClearDataButton(){
    return clearData;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.tap.AdminTapSchemaPresenter
   * .View#getCreateButton()
   */
  public HasClickHandlers getCreateButton(){
    return create;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see
   * esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.tap.AdminTapSchemaPresenter
   * .View#getSetPublicButton()
   */
  public HasClickHandlers getSetPublicButton(){
    return setPublic;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see
   * esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.tap.AdminTapSchemaPresenter
   * .View#getSetPrivateButton()
   */
  public HasClickHandlers getSetPrivateButton(){
    return setPrivate;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see
   * esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.tap.AdminTapSchemaPresenter
   * .View#getStatusButton()
   */
  public HasClickHandlers getStatusButton(){
    return getStatus;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see
   * esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.tap.AdminTapSchemaPresenter
   * .View#getRemoveFromTapButton()
   */
  public HasClickHandlers getRemoveFromTapButton(){
    return removeFromTapSchema;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.tap.AdminTapSchemaPresenter
   * .View#getTextData()
   */
  public String getTextData(){
    // Returns the raw text of the tables area; this panel does not split it into separate table
    // names.
    return tables.getText();
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.tap.AdminTapSchemaPresenter
   * .View#appendToOutput(java.lang.String)
   */
  public void appendToOutput(String text){
    // Appends the text followed by a line break, so "ok" then "done" leaves "ok\ndone\n"; a null
    // text is added as "null".
    output.setText(output.getText() + text + "\n");
    // Scrolling to the full scroll height after setText keeps the latest line in view.
    output.getElement().setScrollTop(output.getElement().getScrollHeight());
  }

  public void setOutput(String text){
    // Replaces the whole content, with no trailing line break and no scrolling.
    output.setText(text);
	}
  
  /*
   * (non-Javadoc)
   * 
   * @see
   * esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.tap.AdminTapSchemaPresenter
   * .View#clearOutput()
   */
  public void clearOutput(){
    output.setText("");
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see
   * esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.tap.AdminTapSchemaPresenter
   * .View#clearData()
   */
  public void clearData() {
    // Clears only the tables input and leaves the output as it is.
    tables.setText("");
  }

}
