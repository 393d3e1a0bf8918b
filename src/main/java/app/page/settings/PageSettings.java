/*
 * Serializable holder of a page's URL, style and orientation, with defaults "about:blank", 1 and
 * 1; copy returns a new instance carrying the same three values.
 */
package app.page.settings;

import java.io.Serializable;

public class PageSettings implements Serializable {
    public String pageUrl="about:blank";
    public int pageStyle=1;
    public int orientation=1;
    public PageSettings copy(){
        PageSettings clone=new PageSettings();
        clone.orientation=this.orientation;
        clone.pageStyle=this.pageStyle;
        clone.pageUrl=this.pageUrl;
        return clone;
    }

    public PageSettings(String url){
        this.pageUrl=url;
    }

    public PageSettings(){

    }
}
