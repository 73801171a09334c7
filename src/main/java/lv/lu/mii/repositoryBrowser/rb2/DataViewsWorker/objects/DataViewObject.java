/*
 * Declares an empty marker interface that has no methods.
 */
package lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.objects;

public interface DataViewObject {
}
