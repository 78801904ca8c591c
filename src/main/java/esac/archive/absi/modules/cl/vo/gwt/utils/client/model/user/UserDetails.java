package esac.archive.absi.modules.cl.vo.gwt.utils.client.model.user;

/**
 * The details of a user, as the admin pages read them. No field is read yet.
 */
public class UserDetails {
}
