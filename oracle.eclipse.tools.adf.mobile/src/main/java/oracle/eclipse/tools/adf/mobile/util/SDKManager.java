/*
 * Hands out per-type deep copies of a shared SDK list, folds their edits back into that list, and
 * saves it to preferences when the last copy is released. The shared list is loaded from
 * preferences on first demand. A caller takes a copy with getWorkingCopy, edits it, may call
 * mergeWorkingCopy, and must end with releaseWorkingCopy or releaseAndMaybeCommit, passing the
 * same instance and type. Only one copy per SDKType may be open at once, and the shared list and
 * open-copy map are guarded by this object's monitor.
 */
package oracle.eclipse.tools.adf.mobile.util;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsFactory;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKType;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKs;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Manager for managing SDK states
 */
public class SDKManager {

	/**
	 * Loaded by ensureSharedSdks and reset to null after a save, so the next getWorkingCopy
	 * reloads it from preferences.
	 */
	private SDKs sharedSDKs;

	private Map<SDKType, SDKs> workingCopies = new HashMap<SDKType, SDKs>();

	/**
	 * Set when a merge changes the shared list and cleared only after a save; the OR-assignment in
	 * mergeWorkingCopy keeps it true through later merges that change nothing.
	 */
	private volatile boolean isDirty = false;

	public SDKs getWorkingCopy(final SDKType sdkType) {
		synchronized (this) {
			if (workingCopies.containsKey(sdkType)) {
				throw new IllegalStateException("sdkType is already open: " + sdkType);
			}
			ensureSharedSdks();

			final SDKs sdks = AdfmfTargetsFactory.eINSTANCE.createSDKs();

			// Each matching SDK is deep-copied with EcoreUtil.copy, so edits to the working copy
			// leave the shared list untouched until merged.
			copyByType(sdks, this.sharedSDKs, sdkType);
			workingCopies.put(sdkType, sdks);
			return sdks;
		}

	}

	private void copyByType(final SDKs to, final SDKs from, final SDKType sdkType) {
		for (final SDK sdk : from.getSdk()) {
			if (sdk.getType() == sdkType) {
				to.getSdk().add(EcoreUtil.copy(sdk));
			}
		}
	}

	private void ensureSharedSdks() {
		if (this.sharedSDKs == null) {
			this.sharedSDKs = TargetsModelUtil.getOrCreateSDKFromPrefs(TargetsModelUtil.createTargetResourceSet());
		}

	}

	public void releaseWorkingCopy(final SDKs sdks, final SDKType sdkType) {
		synchronized (this) {
			final SDKs removed = workingCopies.remove(sdkType);
			// Requires the registered object itself; a null entry means the type was never opened
			// or was already released.
			if (removed == null || removed != sdks) {
				throw new IllegalStateException();
			}
		}
	}

	public void mergeWorkingCopy(final SDKs workingCopy, final SDKType sdkType) {
		synchronized (this) {
			if (workingCopies.containsKey(sdkType) && workingCopy.equals(workingCopies.get(sdkType))) {
				// Both loops can flag the same changed SDK, and the sets keep each object once, so
				// it is removed and added only once.
				final Set<SDK> removals = new HashSet<SDK>();
				final Set<SDK> additions = new HashSet<SDK>();

				// Let's check each shared SDK of this type against its counterpart in the workingCopy
				for (final SDK inShared : this.sharedSDKs.getSdk()) {
					if (inShared.getType() != sdkType) {
						continue;
					}
					final SDK inWorkingCopy = contains(workingCopy, inShared);
					if (inWorkingCopy == null) {
						removals.add(inShared);
					}
					else {
						// contained, but changed
						if (!EcoreUtil.equals(inShared, inWorkingCopy)) {
							removals.add(inShared);
							additions.add(inWorkingCopy);
						}
					}
				}
				// and now, let's check for working copy additions
				for (final SDK inWorkingCopy : workingCopy.getSdk()) {
					if (inWorkingCopy.getType() != sdkType) {
						// Thrown before any change is applied, so a working copy that holds
						// another type's SDK leaves the shared list as it was.
						throw new IllegalArgumentException();
					}
					final SDK inShared = contains(this.sharedSDKs, inWorkingCopy);
					if (inShared == null) {
						additions.add(inWorkingCopy);
					}
					else {
						if (!EcoreUtil.equals(inWorkingCopy, inShared)) {
							removals.add(inShared);
							additions.add(inWorkingCopy);
						}
					}
				}

				this.isDirty |= (!removals.isEmpty() || !additions.isEmpty());

				// Removals run first, so a changed SDK and its replacement, which share an ID, are
				// never both in the list. The working copy's own SDK objects are added, not
				// copies.
				for (final SDK sdk : removals) {
					this.sharedSDKs.getSdk().remove(sdk);
				}
				for (final SDK sdk : additions) {
					this.sharedSDKs.getSdk().add(sdk);
				}
			}
			else {
				throw new IllegalArgumentException("Invalid sdks working copy for sdkType: " + sdkType);
			}
		}
	}

	/**
	 * SDKs are matched by their EMF ID and type, not by object identity or content. Returns the
	 * match from sdks, or null.
	 */
	private SDK contains(final SDKs sdks, final SDK sdk) {
		final String testId = EcoreUtil.getID(sdk);
		if (testId == null) {
			throw new AssertionError("Can't have null sdk name");
		}
		for (final SDK checkSdk : sdks.getSdk()) {
			final String checkId = EcoreUtil.getID(checkSdk);
			if (testId.equals(checkId) && checkSdk.getType() == sdk.getType()) {
				return checkSdk;
			}
		}
		return null;
	}

	public void start() {
		// do nothing
	}

	public boolean releaseAndMaybeCommit(final SDKs workingCopy, final SDKType sdkType) throws IOException, BackingStoreException {
		synchronized (this) {
			releaseWorkingCopy(workingCopy, sdkType);
			// Saves only when this release closed the last open copy and some merge changed the
			// list. If saving throws, the release has already happened, but the shared list and
			// dirty flag are kept.
			if (this.sharedSDKs != null && this.workingCopies.isEmpty() && this.isDirty) {
				MobileSDKUtil.saveSDKsToPreferences(this.sharedSDKs);
				this.sharedSDKs = null;
				this.isDirty = false;
				return true;
			}
			else {
				return false;
			}
		}
	}

	public void stop() {
		// do nothing
	}

	public synchronized boolean isDirty() {
		return this.isDirty;
	}

}
