package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.form.geometry;

import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.TapGuiConstants;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.form.geometry.FieldOfViewPanel;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.form.geometry.RadiusPanel;

/**
 * The GeometricalPresenter class defines the form elements (methods) shared by the position and
 * the file geometrical search forms.
 */
public class GeometricalPresenter {

    public static interface View {
        public TapGuiConstants.GeometricalSearchOption getGeometricalSearchOption();
        public TapGuiConstants.RegionOfInterest getRegionOfInterest();
        public String getRadius();
        public TapGuiConstants.RadiusUnit getRadiusUnit();
        public FieldOfViewPanel getFieldOfViewPanel();
        public RadiusPanel getRadiusPanel();
    }
}
