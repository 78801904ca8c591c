/*
 * Declares, as a nested interface, the view contract of the geometrical position search form. It
 * offers getters for the target name, the resolver choice, the region of interest, the radius and
 * the coordinate inputs, plus hooks that show, clear or hide a resolved target.
 * TargetResolverPresenter calls those hooks and styles the target-name box through this contract.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.form.geometry;

import com.google.gwt.user.client.ui.TextBox;

import esac.archive.absi.modules.cl.vo.gwt.tap.client.utils.TapConstants;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.model.TapGuiResolvedTarget;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.TapGuiConstants;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.form.geometry.FieldOfViewPanel;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.form.geometry.RadiusPanel;
import esac.archive.absi.modules.cl.vo.gwt.utils.client.widgets.searchfield.DropdownList;

/**
 * The GeometricalPositionPresenter class defines the form elements (methods) that
 * work in the geometrical position search form.
 */
public class GeometricalPositionPresenter {

    /**
     * Extends GeometricalPresenter.View; RA and Dec inputs come back as raw TextBox widgets, while
     * longitude, latitude and radius come back as unparsed strings.
     */
    public static interface View extends GeometricalPresenter.View {
        public String getTargetName();
        public DropdownList getNameResolverListBox();
        public TapGuiConstants.RegionOfInterest getRegionOfInterest();
        public String getRadius();
        public TapGuiConstants.RadiusUnit getRadiusUnit();
        public TextBox getTargetNameTextBox();
        public TapConstants.TargetNameResolver getTargetNameResolver();
        public TextBox getRA();
        public TextBox getDec();
        public TextBox getRARangeStart();
        public TextBox getRARangeEnd();
        public TextBox getDecRangeStart();
        public TextBox getDecRangeEnd();
        public String getLongitude();
        public String getLatitude();
        public String getLongitudeRangeStart();
        public String getLongitudeRangeEnd();
        public String getLatitudeRangeStart();
        public String getLatitudeRangeEnd();
        /**
         * Receives the coordinates parsed from a successful resolver reply; clearResolvedTarget
         * runs before every new resolution and again when the reply says the name was not found.
         */
        public void setResolvedTarget(TapGuiResolvedTarget result);
        public void setNumMatchesTargetGivenByProposer(int numMatches);
        public TapGuiResolvedTarget getResolvedTarget();
        public void clearResolvedTarget();
        public void hideResolvedTargetPanel();
        public void setResolvingGoingOn();
        public boolean isResolvingTarget();
        public FieldOfViewPanel getFieldOfViewPanel();
        public RadiusPanel getRadiusPanel();
    }
}
