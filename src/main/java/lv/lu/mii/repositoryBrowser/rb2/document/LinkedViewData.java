package lv.lu.mii.repositoryBrowser.rb2.document;

/**
 * View derived from another view using an association
 */
public class LinkedViewData extends DerivedViewData
{
	/**
	 * Data for an instance view - parent instance ID 
	 */
	String instanceId;
	/**
	 * Data for an association view - association ID (to refer to a certain row in an association viewed from the other end)  
	 */
	String associationId;
}
