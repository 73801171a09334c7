/*
 * Presents the instances linked from one instance through one association as a view of its own,
 * layered over another view. The constructor only records the two URIs; init resolves them against
 * the source view's store into instance, class and association handles. The linked readers and
 * editors then read these through the view's package-level fields. Every reader or editor opened
 * here holds a matching reader or editor on the source view, which is released when this view
 * finalizes it.
 */
package lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.impl.linkedsubview;

import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataChangeEvent;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataEditor;
import lv.lu.mii.graphlab.IPC.protocols.dataManager.models.DataReader;
import lv.lu.mii.repositoryBrowser.common.datamodel.DataAPIReader;
import lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.impl.dataconnection.ViewDataStructure;
import lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.impl.dataconnection.ViewEditor;
import lv.lu.mii.repositoryBrowser.rb2.DataViewsWorker.impl.dataconnection.ViewReader;
import lv.lu.mii.repositoryBrowser.rb2.document.ViewData;

public class LinkedViewDataStructure extends ViewDataStructure {

    Object fromInstance;
    Object association;
    Object toClassId;
    String fromInstanceName;
    public String associationName;

    ViewDataStructure source;

    Object fromClassId;

    private String fromInstanceURI;
    private String assocURI;

    /**
     * Must run before any reader or editor is created, because source is assigned only here. It
     * opens a read on the source, resolves fromInstanceURI to an instance and its class, and looks
     * up assocURI within that class. It then caches the association's name and target class and
     * the instance's local ID, and closes the read before returning.
     */
    public void init(ViewDataStructure source) {
	this.source = source;
	ViewReader reader = (ViewReader) source.read(this);
	DataAPIReader store = reader.getReaderStore();
	fromInstance = store.getInstanceFromURI(fromInstanceURI);
	fromClassId = store.getInstanceClass(fromInstance);
	association = store.getAssociationFromURI(fromClassId, assocURI);
	associationName = store.getAssociationName(association);
	toClassId = store.getAssociationTargetClass(association);
	fromInstanceName = store.getInstanceLocalID(fromInstance);
	source.finishRead(reader);
    }

    public LinkedViewDataStructure(ViewData sourceDescriptor, String fromInstanceURI, String assocURI) {
	this.sourceDescriptor = sourceDescriptor;
	this.fromInstanceURI = fromInstanceURI;
	this.assocURI = assocURI;
    }

    @Override
    protected DataReader createReader(Object requester) {
	ViewReader reader = (ViewReader) source.read(this);
	return new LinkedViewReader(this, reader, requester);
    }

    @Override
    protected void finalizeReader(DataReader r) {
	LinkedViewReader reader = (LinkedViewReader) r;
	source.finishRead(reader.reader);
    }

    @Override
    protected DataEditor createEditor(DataChangeEvent event, Object requester) {
	ViewEditor ed = (ViewEditor) source.edit(this);
	return new LinkedViewEditor(this, ed, requester);
    }

    @Override
    protected void finalizeEditor(DataEditor editor) {
	LinkedViewEditor ed = (LinkedViewEditor) editor;
	source.finishEdit(ed.editor);
    }

    @Override
    public void destroy() {
    }

    /**
     * @return source
     */
    public ViewDataStructure getDataSource() {
	return source;
    }

    public ViewData sourceDescriptor;
}
