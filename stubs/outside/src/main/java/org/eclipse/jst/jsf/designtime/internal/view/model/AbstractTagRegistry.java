// Stand-in for WTP JSF Tools' org.eclipse.jst.jsf.designtime.internal.view.model.AbstractTagRegistry
// (not served here): the life cycle shared by tag registries; subclasses load the libraries.
package org.eclipse.jst.jsf.designtime.internal.view.model;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

public abstract class AbstractTagRegistry implements ITagRegistry {

    private boolean _disposed;

    /** Drops what the registry has loaded. */
    protected abstract void doDispose();

    /** Drops state the registry saved. */
    protected abstract void cleanupPersistentState();

    /** The job that reloads the libraries. */
    protected abstract Job getRefreshJob(boolean flushCaches);

    public final void dispose() {
        if (!_disposed) {
            doDispose();
            _disposed = true;
        }
    }

    public final void destroy() {
        cleanupPersistentState();
        dispose();
    }

    public final boolean isDisposed() {
        return _disposed;
    }

    public final void refresh(final Runnable afterRefresh, final boolean flushCaches) {
        final Job job = getRefreshJob(flushCaches);
        if (afterRefresh != null) {
            job.addJobChangeListener(new JobChangeAdapter() {
                @Override
                public void done(final IJobChangeEvent event) {
                    afterRefresh.run();
                }
            });
        }
        job.schedule();
    }
}
