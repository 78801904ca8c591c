/*
 * Animates an element's background color between a start RGB color and an end RGB color on a
 * repeating GWT Timer. The setters configure the colors, the per-tick channel steps, the tick
 * interval, the direction and the loop count. start() copies the steps and direction into working
 * fields, paints the start color and schedules the timer. Each tick paints the current color,
 * steps every channel and clamps it between the two colors. On reaching the target color it flips
 * the direction and the step signs, counting down loops until the timer cancels itself. cancel()
 * stops the fade early and paints the end color.
 */
package esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.fade;

import com.google.gwt.dom.client.Element;
import com.google.gwt.user.client.Timer;

public class BackgroundFader
{
    private int         startRed;
    private int         startGreen;
    private int         startBlue;
    
    private int         endRed;
    private int         endGreen;
    private int         endBlue;
        
    /**
     * Milliseconds between ticks, read only when start() schedules the timer.
     */
    private int         waitTime;
    
    private Element     element;
    private Timer       timer;

    /**
     * The color to paint on the next tick.
     */
    private int         currentRed;
    private int         currentGreen;
    private int         currentBlue;
    
    /**
     * The steps as given to setIncs, copied into the working steps by each start().
     */
    private int         initialIncRed;
    private int         initialIncGreen;
    private int         initialIncBlue;
    
    /**
     * The working steps added on each tick; their sign flips at each end so the fade runs back.
     */
    private int         incRed;
    private int         incGreen;
    private int         incBlue;
    
    /**
     * The number of ends left to pass before stopping; the running timer lowers it.
     */
    private int         loop;
    
    private boolean     initialDirection;
    /**
     * True while heading to the end color; it decides which color isEndReached compares against.
     */
    private boolean     currentDirection;
    
    /**
     * The defaults fade from RGB(232,114,127) toward white, one unit per channel per tick, every
     * 14 ms, forward, with a loop count of 1, which runs to white and back before stopping.
     */
    public BackgroundFader(Element element)
    {
        this.element = element;
        
        // Fade in default
        setStartColor (232, 114, 127);
        setEndColor (255, 255, 255);
        setIncs (1, 1, 1);
        setDirection (true);
        setWaitTime(14);
        setLoop(1);
        
    }

    public void setStartColor (int red, int green, int blue)
    {
        this.startRed = red;
        this.startGreen = green;
        this.startBlue = blue;
    }
    
    public void setEndColor (int red, int green, int blue)
    {
        this.endRed = red;
        this.endGreen = green;
        this.endBlue = blue;
    }
    
    /**
     * Positive steps move each channel from the start color toward the end color; the timer flips
     * their signs itself for the way back.
     */
    public void setIncs (int incRed, int incGreen, int incBlue)
    {
        this.initialIncRed = incRed;
        this.initialIncGreen = incGreen;
        this.initialIncBlue = incBlue;
    }
    
    public void setWaitTime (int waitTime)
    {
        this.waitTime = waitTime;
    }
    
    public void setDirection (boolean forward)
    {
        this.initialDirection = forward;
    }
    
    /**
     * -1 keeps going back and forth forever. Any other value is decremented each time the end (or,
     * on the way back, the start) is reached, and the timer cancels once it drops below zero.
     */
    public void setLoop (int loop)
    {
        // With 1, the count drops to 0 at the end color and to -1 back at the start color, so one
        // round trip runs; with 0 the timer stops at the first end.
        this.loop = loop;
    }
    
    public void start()
    {
        // A fade still running stops, so only one timer paints.
        if (timer != null)
        {
            timer.cancel();
        }
        
        // Resets the current color, direction and steps, so a restart begins from the start color
        // whatever a previous run left.
        initVars();
        
        // Painted now so the element changes at once rather than after the first waitTime.
        setColor (currentRed, currentGreen, currentBlue);

        timer = new Timer()
        {
            @Override
            public void run()
            {
                // Paints before stepping, so the color computed on this tick appears on the next
                // one.
                setColor (currentRed, currentGreen, currentBlue);
        
                currentRed += incRed;
                currentGreen += incGreen;
                currentBlue += incBlue;

                // Overshoot above the end color, and below the start color on the way back, is
                // clamped. isEndReached tests for exact equality, so a step that jumped past would
                // never match.
                if (currentRed < startRed)
                {
                    currentRed = startRed;
                }
                
                if (currentGreen < startGreen)
                {
                    currentGreen = startGreen;
                }
                
                if (currentBlue < startBlue)
                {
                    currentBlue = startBlue;
                }
                
                if (currentRed > endRed)
                {
                    currentRed = endRed;
                }
                
                if (currentGreen > endGreen)
                {
                    currentGreen = endGreen;
                }
                
                if (currentBlue > endBlue)
                {
                    currentBlue = endBlue;
                }
                
                // Worked case with the defaults: red reaches 255 after 23 ticks and is held there
                // by the clamp, blue needs 128 ticks and green climbs from 114 to 255 over 141
                // ticks. All three channels must equal the target, so the slowest channel sets the
                // length, about 141 × 14 ms ≈ 2 s each way.
                if (isEndReached())
                {
                    // From here on, isEndReached compares against the other color.
                    currentDirection = !currentDirection;
                    // Invert incs 
                    incRed = incRed * (-1);
                    incGreen = incGreen * (-1);
                    incBlue = incBlue * (-1);
                
                    if (loop != -1)
                    {
                        loop--;
                        
                        if (loop < 0)
                        {
                            this.cancel();
                        }
                    }
                }
            }
        };

        // Fires every waitTime milliseconds until it is cancelled.
        timer.scheduleRepeating (waitTime); 
    }
    
    private void initVars()
    {
        currentRed = startRed;
        currentGreen = startGreen;
        currentBlue = startBlue;   
        
        currentDirection = initialDirection;
        
        incRed = initialIncRed;
        incGreen = initialIncGreen;
        incBlue = initialIncBlue;
    }
    
    /**
     * Exact equality works only because the clamps in the tick stop each channel on the target
     * value.
     */
    private boolean isEndReached()
    {
        if (currentDirection)
        {
            return ((currentRed == endRed)
                    && 
                    (currentGreen == endGreen)
                    &&
                    (currentBlue == endBlue)
                    );
        }
        else
        {
            return ((currentRed == startRed)
                    && 
                    (currentGreen == startGreen)
                    &&
                    (currentBlue == startBlue)
                    );
        }
    }
    
    /**
     * Unlike the timer's own stop, which leaves the last painted color, this jumps straight to the
     * end color. It also works before start(), since a null timer is skipped.
     */
    public void cancel()
    {
        if (timer != null)
        {
            timer.cancel();
        }
        
        // Set end color 
        setColor (endRed, endGreen, endBlue);
    }
    
    /**
     * Builds a CSS color such as RGB(232,114,127). The channel values are not range-checked, and
     * with no element nothing is painted.
     */
    private void setColor(int r, int g, int b)
    {
        if (element == null)
        {
            return;
        }
        String color = "RGB(" + r + "," + g + "," + b + ")";
        element.getStyle().setBackgroundColor(color);
    }
}
