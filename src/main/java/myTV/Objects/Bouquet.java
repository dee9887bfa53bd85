/*
 * Holds a bouquet's identifier, title, and small and large logo paths and descriptions.
 */
package myTV.Objects;

public class Bouquet extends BaseDTO {
    public String Id;
    public String SmallLogoPath;
    public String SmallDescription;
    public String BigLogoPath;
    public String BigDescription;
    public String Title;
}
