/*
 * Draws a horizontal progress bar as a bordered outer panel that holds a coloured inner panel,
 * whose pixel width follows a percentage. Every constructor ends in initView, which builds both
 * panels, sizes the outer one and starts the bar at zero. setProgress clamps the value to 0–100
 * and scales the inner width against the inner width given at construction. getProgress returns
 * the stored clamped value.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.widgets.progress;

import com.google.gwt.dom.client.Style;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;

/**
 * Simple progress bar. Default size 180x50. It can be resized by providing the width and height
 * in pixels.
 *
 */
public class DefaultProgressBar extends HorizontalPanel implements ProgressBar {

	public static final int DEFAULT_WIDTH_PX = 180;
	public static final int DEFAULT_HEIGHT_PX = 50;

	public static final String DEFAULT_INNER_CSS_COLOR = "#3079ed";
	public static final String DEFAULT_OUTER_CSS_COLOR = "#ffffff";
	public static final String DEFAULT_OUTER_CSS_BORDER_COLOR = "#999999";

	private HorizontalPanel innerElement;
	private HorizontalPanel outerElement;

	/**
	 * The inner width in pixels at 100 percent, which setProgress scales against.
	 */
	private int widgetSize;
	/**
	 * The last clamped percentage, always from 0 to 100.
	 */
	private int percent;

	public DefaultProgressBar () {
		this(DEFAULT_WIDTH_PX, DEFAULT_HEIGHT_PX,
				DEFAULT_INNER_CSS_COLOR, DEFAULT_OUTER_CSS_COLOR, DEFAULT_OUTER_CSS_BORDER_COLOR);
	}
	
	/**
	 * Passing -1 for the outer size makes initView pad the inner size by 10 pixels on each axis.
	 */
	public DefaultProgressBar(int width, int height){
		initView(width, height, -1 ,  -1, DEFAULT_INNER_CSS_COLOR, DEFAULT_OUTER_CSS_COLOR, DEFAULT_OUTER_CSS_BORDER_COLOR);
	}
	
	public DefaultProgressBar(int width, int height, int outerWidth,
			int outerHeight){
		initView(width, height, outerWidth,  outerHeight, DEFAULT_INNER_CSS_COLOR, DEFAULT_OUTER_CSS_COLOR, DEFAULT_OUTER_CSS_BORDER_COLOR);
	}

	
	public DefaultProgressBar(int width, int height, String innerColor, String outerColor, String outerBorderColor){
		initView(width, height, -1 ,  -1, innerColor, outerColor, outerBorderColor);
	}
	
	
	public DefaultProgressBar(int width, int height, int outerWidth,
			int outerHeight, String innerColor, String outerColor, String outerBorderColor){
		initView(width, height, outerWidth,  outerHeight, innerColor, outerColor, outerBorderColor);
	}
	
	private void initView (int width, int height, int outerWidth, int outerHeight,
			String innerColor, String outerColor, String outerBorderColor) {
		widgetSize = width;

		// The outer size defaults to the inner size plus 10 pixels, and any positive outerWidth or
		// outerHeight overrides it. For example, width 180 with outerWidth -1 gives "190px", while
		// outerWidth 250 gives "250px".
		String outerWidthStr = "" + (width + 10) + "px";
		if (outerWidth > 0) {
			outerWidthStr = "" + outerWidth + "px";
		}

		String outerHeightStr = "" + (height + 10) + "px";
		if (outerHeight > 0) {
			outerHeightStr = "" + outerHeight + "px";
		}

		innerElement = new HorizontalPanel();
		// The inner bar starts empty, and setProgress gives it its real width.
		innerElement.setWidth("0px");
		innerElement.setHeight("" + height + "px");
		Style innerElementStyle = innerElement.getElement().getStyle();
		innerElementStyle.setBackgroundColor(innerColor);
		innerElementStyle.setBorderColor(innerColor);
		innerElementStyle.setBorderStyle(com.google.gwt.dom.client.Style.BorderStyle.NONE);
		innerElementStyle.setMargin(0, com.google.gwt.dom.client.Style.Unit.PX);
		innerElementStyle.setPadding(0, com.google.gwt.dom.client.Style.Unit.PX);
		innerElementStyle.setHeight(height, com.google.gwt.dom.client.Style.Unit.PX);

		outerElement = new HorizontalPanel();
		outerElement.setSize(outerWidthStr, outerHeightStr);
		// Centres the shorter inner bar vertically inside the outer panel.
		outerElement.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		outerElement.add(innerElement);
		Style outerElementStyle = outerElement.getElement().getStyle();
		outerElementStyle.setBackgroundColor(outerColor);
		outerElementStyle.setBorderColor(outerBorderColor);
		outerElementStyle.setBorderStyle(com.google.gwt.dom.client.Style.BorderStyle.SOLID);
		outerElementStyle.setBorderWidth(1, com.google.gwt.dom.client.Style.Unit.PX);
		outerElementStyle.setMargin(2, com.google.gwt.dom.client.Style.Unit.PX);
		outerElementStyle.setPadding(0, com.google.gwt.dom.client.Style.Unit.PX);
		outerElementStyle.setVerticalAlign(com.google.gwt.dom.client.Style.VerticalAlign.MIDDLE);

		this.add(outerElement);

		// Stores 0 and sets the inner width to 0px, so getProgress has a defined value from the
		// start.
		setProgress(0);
	}

	public void setProgress (int percent) {

		// Check bounds
		if (percent < 0) {
			percent = 0;
		}

		if (percent > 100) {
			percent = 100;
		}

		// The value is clamped before it is stored, so -5 stores 0 and 120 stores 100.
		this.percent = percent;

		// For example, widgetSize 180 and percent 37 give 0.37 * 180 = 66.6, which is cut to 66
		// pixels; 100 fills exactly 180.
		int size = (int) ((percent / 100.0) * widgetSize);

		String newWidth = "" + size + "px";

		innerElement.setWidth(newWidth);
	}

	public int getProgress ()  {
		return this.percent;
	}

}
