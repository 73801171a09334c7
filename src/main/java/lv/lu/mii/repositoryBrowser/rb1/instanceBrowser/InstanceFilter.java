/*
 * Decides which instances pass and supplies text placed around a lister's description.
 */
package lv.lu.mii.repositoryBrowser.rb1.instanceBrowser;

public interface InstanceFilter {
    public String getDescriptionPrefix();
    public String getDescriptionSuffix();
    public boolean isGoodInstance(Object instance);

}
