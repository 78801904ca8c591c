/*
 * Checks the geometry inputs of a search form, adds an error message to the form's message panel
 * for each failing field, and returns false when any check fails. The tab selected when the
 * validator is built is kept. If that tab is not the position tab, only its radius is checked.
 * Otherwise the position view's search option picks the target-name checks or the equatorial
 * checks, and either may also call validateRadius, so one call can add several messages.
 */
package esac.archive.absi.modules.cl.vo.gwt.tapgui.client.view.search.form.validator;

import com.allen_sauer.gwt.log.client.Log;

import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.form.SearchFormPresenter;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.presenter.search.form.geometry.GeometricalPresenter;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.TapGuiConstants;
import esac.archive.absi.modules.cl.vo.gwt.tapgui.client.util.TapGuiValidatorUtils;

public class GeometricalPanelValidator {

	/**
	 * The form view; the position view and the message panel are fetched from it again on every
	 * check.
	 */
	SearchFormPresenter.View view;
	/**
	 * Captured once in the constructor, so a later tab change is not seen here. It is compared by
	 * reference with the position view, and its radius is the one validateRadius checks.
	 */
	GeometricalPresenter.View geometricalView;

	public GeometricalPanelValidator(final SearchFormPresenter.View view) {
		this.view = view;
		this.geometricalView = view.getGeometricalSelectedView();

	}

	/**
	 * Both flags start true and only the branch taken can clear one, so an option with no case
	 * passes unchecked. For example, EQUATORIAL with a bad RA leaves validateTargetName true and
	 * validateEquatorial false, which gives false.
	 */
	public boolean validate() {
		boolean validateTargetName = true;
		boolean validateEquatorial = true;
		// The File tab has only its radius to check.
		if (geometricalView != view.getGeometricalPositionView()) {
			return this.validateRadius();
		}
		switch (view.getGeometricalPositionView().getGeometricalSearchOption()) {
			case TARGET_NAME:
				Log.debug("validateTargetNameFields()");
				validateTargetName = this.validateTargetName(); // Target name
				Log.debug("targetNameValidated = " + validateTargetName);
				break;

			case EQUATORIAL:
				Log.debug("validateEquatorialFields()");
				validateEquatorial = this.validateEquatorialFields(); // RA and Dec
				Log.debug("equatorialValidated = " + validateEquatorial);
				break;

			default:
				break;
		}
		return validateTargetName && validateEquatorial;
	}

	/**
	 * For the four listed resolvers, a non-empty name must already have a resolved target and no
	 * name may begin with ';'. With a CIRCLE region the radius result is then returned. The first
	 * failure returns at once, so an unresolved "M31" adds only "Target name 'M31' not resolved"
	 * and the radius is not checked. Any other resolver passes.
	 */
	private boolean validateTargetName() {
		switch (view.getGeometricalPositionView().getTargetNameResolver()) {
			case NED:
			case SIMBAD:
			case VIZIER:
			case ALL:
				if (!view.getGeometricalPositionView().getTargetName().isEmpty()) {

					if (view.getGeometricalPositionView().getResolvedTarget() == null) {
						// Error: target not found
						view.getMessagePanel().addErrorMessage("Target name '" + view.getGeometricalPositionView().getTargetName() + "' not resolved");
						return false;
					}

				}
				// An empty name skips the resolution check above and passes this one too, so it is
				// accepted unless the region's radius fails.
				if (view.getGeometricalPositionView().getTargetName().startsWith(";")) {
					view.getMessagePanel().addErrorMessage("Target name cannot start with ';'");
					return false;
				}
				// If we are using a circle, we also need to check the radius.
				if (view.getGeometricalPositionView().getRegionOfInterest().equals(TapGuiConstants.RegionOfInterest.CIRCLE)) {
					return this.validateRadius();
				}
			default:
				break;
		}
		return true;
	}

	/**
	 * Each region reads its own fields, and when all of them are blank the region passes with no
	 * checks. Otherwise every field is checked even after one fails, so each bad field gets its
	 * own message. Regions with no case pass.
	 */
	private boolean validateEquatorialFields() {

		boolean equatorialValidated = true;
		switch (view.getGeometricalPositionView().getRegionOfInterest()) {
			case FOV:
				// RA and Dec
				final String ra = view.getGeometricalPositionView().getRA().getText().trim();
				final String dec = view.getGeometricalPositionView().getDec().getText().trim();

				// Only both blank skips; with one filled, the blank one is still checked as a
				// value.
				if (ra.isEmpty() && dec.isEmpty()) {
					break;
				}

				// RA validation
				final boolean raValid = TapGuiValidatorUtils.isRaValid(ra);
				if (!raValid) {
					Log.debug("RA format is not valid");
					view.getMessagePanel().addErrorMessage("RA format is not valid.");
				}
				// Dec validation
				final boolean decValid = TapGuiValidatorUtils.isDecValid(dec);
				if (!decValid) {
					Log.debug("Dec format is not valid");
					view.getMessagePanel().addErrorMessage("Dec format is not valid.");
				}

				if (!raValid || !decValid) {
					equatorialValidated = false;
				}
				break;
			case CIRCLE:
				// RA and Dec
				final String raCircle = view.getGeometricalPositionView().getRA().getText().trim();
				final String decCircle = view.getGeometricalPositionView().getDec().getText().trim();

				// Both blank also skips the radius check, so a circle with no RA and Dec passes
				// whatever the radius holds.
				if (raCircle.isEmpty() && decCircle.isEmpty()) {
					break;
				}

				// RA validation
				final boolean isRaValid = TapGuiValidatorUtils.isRaValid(raCircle);
				if (!isRaValid) {
					Log.debug("RA format is not valid");
					view.getMessagePanel().addErrorMessage("RA format is not valid.");
				}
				// Dec validation
				final boolean isDecValid = TapGuiValidatorUtils.isDecValid(decCircle);
				if (!isDecValid) {
					Log.debug("Dec format is not valid");
					view.getMessagePanel().addErrorMessage("Dec format is not valid.");
				}
				// Radius validation
				final boolean radiusValid = this.validateRadius();
				if (!isRaValid || !isDecValid || !radiusValid) {
					equatorialValidated = false;
				}
				break;
			case BOX:
				Log.debug("\tBOX");
				final String raRangeStart = view.getGeometricalPositionView().getRARangeStart().getText().trim();
				final String raRangeEnd = view.getGeometricalPositionView().getRARangeEnd().getText().trim();
				final String decRangeStart = view.getGeometricalPositionView().getDecRangeStart().getText().trim();
				final String decRangeEnd = view.getGeometricalPositionView().getDecRangeEnd().getText().trim();

				// All four blank skips; a single filled value makes all four get checked.
				if (raRangeStart.isEmpty() && raRangeEnd.isEmpty() && decRangeStart.isEmpty() && decRangeEnd.isEmpty()) {
					break;
				}

				// RA Range Start validation
				final boolean raRangeStartValid = TapGuiValidatorUtils.isRaValid(raRangeStart);
				if (!raRangeStartValid) {
					Log.debug("RA Range start format is not valid");
					view.getMessagePanel().addErrorMessage("RA Range start format is not valid.");
				}
				// RA Range End validation
				final boolean raRangeEndValid = TapGuiValidatorUtils.isRaValid(raRangeEnd);
				if (!raRangeEndValid) {
					Log.debug("RA Range end format is not valid");
					view.getMessagePanel().addErrorMessage("RA Range end format is not valid.");
				}
				// Dec Range Start validation
				final boolean decRangeStartValid = TapGuiValidatorUtils.isDecValid(decRangeStart);
				if (!decRangeStartValid) {
					Log.debug("Dec Range start format is not valid");
					view.getMessagePanel().addErrorMessage("Dec Range start format is not valid.");
				}
				// Dec Range End validation
				final boolean decRangeEndValid = TapGuiValidatorUtils.isDecValid(decRangeEnd);
				if (!decRangeEndValid) {
					Log.debug("Dec Range end format is not valid");
					view.getMessagePanel().addErrorMessage("Dec Range end format is not valid.");
				}
				// Check all values are valid.
				if (!raRangeStartValid || !raRangeEndValid || !decRangeStartValid || !decRangeEndValid) {
					equatorialValidated = false;
				}
				break;
			default:
				break;
		}
		return equatorialValidated;
	}

	/**
	 * Shared by the target-name, equatorial circle and File paths, for the radius of the selected
	 * tab. It adds a message on failure as well as returning the result.
	 */
	public boolean validateRadius() {
		// Radius validation
		final boolean radiusValid = TapGuiValidatorUtils.isRadiusValid(geometricalView.getRadius(), geometricalView.getRadiusUnit());
		if (!radiusValid) {
			Log.debug("Radius is not valid");
			view.getMessagePanel().addErrorMessage("Radius format is not valid.");
		}
		return radiusValid;
	}

}
