/*
 * Plain holder pairing a category title with an icon string.
 */
package Models;

public class BaseCat {
    public String title;
    public String icon;

    public BaseCat(String title, String icon) {
        this.title = title;
        this.icon = icon;
    }
}
