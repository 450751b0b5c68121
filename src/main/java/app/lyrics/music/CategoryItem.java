/*
 * Category name paired with the uid of a product in it.
 */
package app.lyrics.music;

public class CategoryItem {
    public String category;
    public String uid;
}
