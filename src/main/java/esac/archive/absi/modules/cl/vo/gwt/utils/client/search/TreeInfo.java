package esac.archive.absi.modules.cl.vo.gwt.utils.client.search;

/**
 * One line of the description of a tree item: a title and its value.
 */
public class TreeInfo
{
    private String title;
    private String value;

    public TreeInfo(String title, String value)
    {
        this.title = title;
        this.value = value;
    }

    public String getTitle()
    {
        return title;
    }

    public String getValue()
    {
        return value;
    }
}
