/*
 * Declares a factory that builds a UserDetailsWidget from a prefix and UserDetails, with a
 * separate initialize step.
 */
package esac.archive.absi.modules.cl.vo.gwt.uwsadm.client.widgets;

import esac.archive.absi.modules.cl.vo.gwt.utils.client.model.user.UserDetails;

public interface UserDetailsWidgetCreator {
	
	public void initialize();
	
	public UserDetailsWidget create(String prefix, UserDetails details);
}
