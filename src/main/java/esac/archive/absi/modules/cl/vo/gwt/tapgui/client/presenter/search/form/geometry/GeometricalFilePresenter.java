package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.form.geometry;

/**
 * The GeometricalFilePresenter class defines the form elements (methods) that work in the file
 * based geometrical search form.
 */
public class GeometricalFilePresenter {

    public static interface View extends GeometricalPresenter.View {
    }
}
