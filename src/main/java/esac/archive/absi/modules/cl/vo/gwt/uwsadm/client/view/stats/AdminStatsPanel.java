/*
 * Builds an admin view with one output text area, a Clear button beside it and a Refresh button
 * below, all framed in one decorator and centred inside a dock layout. The buttons are handed out
 * only as click sources, so a presenter can attach handlers without depending on the Button type.
 * Results are written back through appendToOutput, setOutput and clearOutput, which all act on the
 * same text area. Each element id is built as baseId, then the panel prefix, then the element
 * name.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.view.stats;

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

import esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.stats.AdminStatsPresenter;

/**
 * GUI main panel.
 */
public class AdminStatsPanel extends Composite implements AdminStatsPresenter.View {

	/** Element identifiation base (syntax: baseId-element)*/
	private static final String GWT_BASE_ID = "AdminStatsPanel-";
	
  private Button refresh;
  
  private Button clearOutput;

  private TextArea output;

  /**
   * Creates the panel.
   * 
   * @param baseId
   *          The prefix in the element identification.
   */
  public AdminStatsPanel(String baseId){
    // Every widget is created here, so the getters and output methods rely on the constructor
    // having finished.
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

    clearOutput = new Button("Clear");
    // No separator is inserted between baseId and the prefix, so baseId "adm-" gives the id
    // "adm-AdminStatsPanel-Button-clearOutput".
    clearOutput.getElement().setId(baseId + GWT_BASE_ID + "Button-clearOutput");

    refresh = new Button("Refresh");
    refresh.getElement().setId(baseId + GWT_BASE_ID + "Button-refresh");

    output = new TextArea();
    output.getElement().setId(baseId + GWT_BASE_ID + "TextArea-output");
    output.setSize("400px", "400px");

    HorizontalPanel hpButtons = new HorizontalPanel();
    hpButtons.setHorizontalAlignment(HorizontalPanel.ALIGN_CENTER);
    hpButtons.setSpacing(7);
    hpButtons.add(refresh);

    HorizontalPanel hpOutput = new HorizontalPanel();
    hpOutput.setSpacing(7);
    Label outputLabel = new Label("Output");
    hpOutput.add(outputLabel);
    hpOutput.add(output);
    hpOutput.add(clearOutput);

    // build the decorator
    DecoratorPanel outputDecorator = new DecoratorPanel();
    // the whole content of the decorator
    VerticalPanel vpOutput = new VerticalPanel();

    vpOutput.add(hpOutput);
    vpOutput.add(hpButtons);
    outputDecorator.add(vpOutput);

    VerticalPanel vp = new VerticalPanel();
    vp.setSpacing(10);
    vp.setHorizontalAlignment(HorizontalPanel.ALIGN_CENTER);
    vp.add(outputDecorator);
    // Auto left and right margins centre the column horizontally inside the dock's centre area.
    vp.getElement().getStyle().setProperty("marginLeft", "auto");
    vp.getElement().getStyle().setProperty("marginRight", "auto");
    
    // add the main panel
    DockLayoutPanel main = new DockLayoutPanel(Style.Unit.PX);
    // DockLayoutPanel.add with no direction places the widget in the centre region, which fills
    // the space not taken by edge widgets.
    main.add(vp);
    initWidget(main);

  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.stats.AdminStatsPresenter
   * .View#getClearOutputButton()
   */
  public HasClickHandlers getClearOutputButton(){
    return clearOutput;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see
   * esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.stats.AdminStatsPresenter
   * .View#getRefreshButton()
   */
  public HasClickHandlers getRefreshButton(){
    return refresh;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.stats.AdminStatsPresenter
   * .View#appendToOutput(java.lang.String)
   */
  public void appendToOutput(String text){
    // The whole text is rebuilt on each call as old text, new text, then a line break, so "a" then
    // "b" leaves "a\nb\n"; a null text is added as the word "null" by string concatenation.
    output.setText(output.getText() + text + "\n");
    // Setting scrollTop to the full scroll height keeps the newest line visible; it must follow
    // setText so that the height already includes the appended text.
    output.getElement().setScrollTop(output.getElement().getScrollHeight());
  }

  public void setOutput(String text){
    // Replaces the content outright, adding no trailing line break and leaving the scroll position
    // alone, unlike appendToOutput.
    output.setText(text);
	}
  
  /*
   * (non-Javadoc)
   * 
   * @see
   * esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.presenter.stats.AdminStatsPresenter
   * .View#clearOutput()
   */
  public void clearOutput(){
    output.setText("");
  }

}
