package lv.lu.mii.repositoryBrowser.rb2.document;

/**
 * Information about a data source, i.e. where do objects come from and how can one enumerate/query them.
 */
public class SourceData
{
	/**
	 * MIIREP and CSV sources set only URL. GRALAB and EMF sources also set additionalURL.
	 */
	public static final int TYPE_MIIREP = 0;
	public static final int TYPE_GRALAB = 1;
	public static final int TYPE_CSV = 2;
	public static final int TYPE_EMF = 3;

	/**
	 * URL of the file or repository used to get the data. If additionalURL is needed to deserialize the data, used it in addition.
	 */
	String URL;
	/**
	 * After the retrieval of data using URL, this may be needed to deserialize the data.
	 */
	public String additionalURL;
	/**
	 * Type of the source. Affects the deserialization/retrieval of the data.
	 */
	int type;
}
