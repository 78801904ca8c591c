/*
 * Animates the CSS opacity of one image element in 30 equal steps driven by a repeating GWT timer.
 * fade builds a per-call ElementFaderValues and resets the shared stepCount, which the timer
 * callback reads and advances on each tick. set and cancelTimer stop the current timer so that no
 * later tick overwrites a fixed opacity.
 */
package esac.archive.absi.modules.cl.vo.gwt.uws.client.widgets.fade;

import com.google.gwt.dom.client.Element;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.Image;

public class ElementFader
{
  private int stepCount;
  private Timer timer;
  private Image image;

  /**
   * Start, end and step count of one fade, kept per call because infinite mode swaps start and end
   * in place after every pass.
   */
  class ElementFaderValues
  {
    double startOpacity;
    double endOpacity;
    int numberOfSteps = 30;
    boolean infinite;

    public double getDeltaOpacity(){
      return (endOpacity - startOpacity) / numberOfSteps;
    }

    public void invertValues() {
      double d = endOpacity;
      endOpacity = startOpacity;
      startOpacity = d;
    }
  }

  public ElementFader(Image image)
  {
    this.image = image;
    stepCount = 0;
  }

  private void incrementStep(){
    stepCount++;
  }

  private int getStepCount(){
    return stepCount;
  }


  public void fade(double startOpacity, double endOpacity, int totalTimeMillis, boolean infinite)
  {
    final ElementFaderValues elementFaderValues = new ElementFaderValues();
    elementFaderValues.startOpacity = startOpacity;
    elementFaderValues.endOpacity = endOpacity;
    elementFaderValues.numberOfSteps = 30;
    elementFaderValues.infinite = infinite;

    final Element element = image.getElement();
    // Integer division: 3000 ms gives 100 ms per step and 2000 ms gives 66 ms, so a pass can run
    // slightly shorter than requested.
    final int stepLengthMillis = totalTimeMillis / elementFaderValues.numberOfSteps;
    stepCount = 0;
    timer = new Timer()
    {
      public void run()
      {
        // Step k shows start + k*(end-start)/30, so a fade from 1.0 to 0.0 runs 1.0, 0.9667, ...
        // 0.0333. The end value itself is written only by the final branch, or in infinite mode as
        // step 0 of the next, inverted pass.
        double opacity = elementFaderValues.startOpacity + stepCount * elementFaderValues.getDeltaOpacity();
        element.getStyle().setOpacity(opacity);
        incrementStep();

        if(getStepCount() == elementFaderValues.numberOfSteps){
          if(elementFaderValues.infinite){
            elementFaderValues.invertValues();
            stepCount = 0;
          }else{
            element.getStyle().setOpacity(elementFaderValues.endOpacity);
            this.cancel();
          }
        }
      }
    };
    timer.scheduleRepeating(stepLengthMillis);
  }

  public void set(double opacity)
  {
    cancelTimer();
    Element element = this.image.getElement();
    element.getStyle().setOpacity(opacity);
  }

  public void cancelTimer(){
    if(timer != null)
      timer.cancel();
  }
}
