/*
 * Resolves the project node, casts its object to BissapProject and turns the stored file path into
 * a local EFS file store. That store is wrapped in a FileStoreEditorInput and opened with the text
 * editor id on the window's active page.
 */
package org.briravio.bissap.plugins.navigator.actions;

import java.io.File;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.FileStoreEditorInput;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.project.BissapProject;
import org.briravio.bissap.plugins.navigator.Activator;
import org.briravio.bissap.plugins.navigator.utils.EclipseRCPUtils;
import org.briravio.bissap.plugins.navigator.viewers.delegates.ProjectUI;
import org.briravio.bissap.ui.actions.AbstractAction;
import org.briravio.bissap.ui.editors.TextEditor;

/**
 * Opens the file of the current project in the program's text editor.
 */
public class OpenFileAction extends AbstractAction {

    /** Le logger. */
    private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(),
            OpenFileAction.class);

    @Override
    public void performAction() {
        try {
            ProjectUI projectUI = EclipseRCPUtils.findProjectUI();
            BissapProject project = (BissapProject) projectUI.getObject();
            // The local file system store is built from the file URI, so the path does not have to
            // belong to a workspace resource.
            IFileStore fileStore = EFS.getLocalFileSystem().getStore(new File(
                    project.getFilePath()).toURI());
            IEditorInput input = new FileStoreEditorInput(fileStore);
            window.getPage().openEditor(input, TextEditor.TEXT_EDITOR_ID);
        } catch (PartInitException ex) {
            // Only PartInitException is caught, and it is only logged; no message reaches the
            // user.
            LOG.error(ex);
        }
    }

}
