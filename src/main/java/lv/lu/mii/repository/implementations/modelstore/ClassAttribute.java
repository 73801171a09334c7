package lv.lu.mii.repository.implementations.modelstore;

/**
 * Common part of association ends and attributes: the name and the class the member belongs to.
 * The owning ModelClass sets both; a null sourceClass marks a removed member.
 */
public class ClassAttribute {
	String		sourceName;
	ModelClass	sourceClass;
}
