/*
 * Stores an iOS provisioning profile reference: its file location, id, team and the chosen signing
 * certificate. The certificate and entitlements are transient and are rebuilt from the profile
 * file. A listener reloads the entitlements each time setLocation fires a "location" change.
 * writeObject saves the certificate's common name as certificateAlias, and readObject reloads the
 * profile and picks the developer certificate whose common name matches. Changes to location,
 * certificate, id and team are announced through PropertyChangeSupport.
 */
package oracle.eclipse.tools.adf.mobile.preferences.serializable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URI;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import oracle.eclipse.tools.adf.mobile.preferences.Entitlements;
import oracle.eclipse.tools.adf.mobile.preferences.MobileProvision;
import oracle.eclipse.tools.adf.mobile.util.FileUtil;
import oracle.eclipse.tools.adf.mobile.util.SecurityUtil;
import oracle.eclipse.tools.common.services.Activator;

import org.apache.commons.lang.ObjectUtils;

public class IOSMobileProvision implements Serializable {

    private static final long serialVersionUID = -6912864632809232162L;

    /**
     * Serialized; the source from which the transient fields are rebuilt.
     */
    private URI location;
    /**
     * A certificate common name, which writeObject overwrites whenever the certificate is an
     * X509Certificate.
     */
    private String certificateAlias;

    
    private transient Certificate certificate;
    private transient Entitlements entitlements;
    private String id;

    /**
     * Transient, and field initializers do not run on deserialization, so readObject creates this
     * again.
     */
    private transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    /**
     * Serialized, but set only in readObject when a certificate matches the alias.
     */
    private String provisionProfileName;
    /** The team identifier chosen from those the profile names, passed to the iOS build */
    private String team;
    
    /**
     * The listener is registered in every instance, so entitlements follow the location from
     * construction on.
     */
    public IOSMobileProvision() {
        registerLocationListener();
    }

    private void registerLocationListener() {
        addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                Object newValue = evt.getNewValue();
                // A null new location is not a URI, so clearing the location leaves the old
                // entitlements in place.
                if ("location".equals(evt.getPropertyName()) && newValue instanceof URI) {
                    MobileProvision mp = loadMobileProvision((URI) newValue);
                    if (mp != null) {
                        entitlements =  mp.getEntitlements();
                    }
                    else{
                        entitlements = null;
                    }         
                }
            }
        });
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * @return the location
     */
    public URI getLocation() {
        return this.location;
    }

    /**
     * @param location the location to set
     */
    public void setLocation(final URI location) {
        URI oldLocation = this.location;
        this.location = location;
        // PropertyChangeSupport does not fire when the old and new values are equal and non-null,
        // so setting the same URI again does not reload the profile.
        changeSupport.firePropertyChange("location", oldLocation, this.location);
    }

    /**
     * @return the certificateAlias
     */
    public String getCertificateAlias() {
        return this.certificateAlias;
    }

    /**
     * @param certificateAlias the certificateAlias to set
     */
    public void setCertificateAlias(final String certificateAlias) {
        // Unlike the other setters, this one fires no property change.
        this.certificateAlias = certificateAlias;
    }

    /**
     * @return the certificate
     */
    public Certificate getCertificate() {
        return certificate;
    }

    /**
     * @param certificate the certificate to set
     */
    public void setCertificate(Certificate certificate) {
        Certificate oldCert = this.certificate;
        this.certificate = certificate;
        changeSupport.firePropertyChange("certificate", oldCert, this.certificate);
    }

    public String getCertificateInfo() {
        return certificate == null ? "" : certificate.toString();
    }

    /**
     * @return the id
     */
    public String getId() {
        return this.id;
    }

    /**
     * @param id the id to set
     */
    public void setId(final String id) {
        String oldValue = this.id;
        this.id = id;
        changeSupport.firePropertyChange("id", oldValue, id);
    }

    public Entitlements getEntitlements() {
        return entitlements;
    }

    /**
     * Expects a location to be set, since it is dereferenced directly.
     */
    @Override
    public String toString() {
        return location.toString();
    }

    @Override
    public boolean equals(final Object arg) {
        if (this == arg)
            return true;
        if (arg == null)
            return false;
        if (!(arg instanceof IOSMobileProvision))
            return false;
        // Identity is the null-safe pair of id and location; certificate, alias and team are
        // ignored, which matches hashCode.
        if (ObjectUtils.equals(id, ((IOSMobileProvision)arg).id) && ObjectUtils.equals(location, ((IOSMobileProvision)arg).getLocation()))
            return true;
        return false;
    }

    @Override
    public int hashCode() {
        // ObjectUtils.hashCode gives 0 for null, so an instance with no id and no location hashes
        // to 41 * 0 = 0.
        return 41 * (ObjectUtils.hashCode(location) + ObjectUtils.hashCode(id));
    }

    /**
     * The alias is refreshed from the current certificate so readObject can find that certificate
     * again. A null or non-X509 certificate leaves the previous alias unchanged.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        if (certificate instanceof X509Certificate) {
            String commonName = SecurityUtil.getCommonName((X509Certificate) certificate);
            this.certificateAlias = commonName;
        }
        out.defaultWriteObject();
    }

    /**
     * Never throws: an unresolvable location or any load exception is logged and yields null.
     */
    private static MobileProvision loadMobileProvision(URI location) {
        try {
            File file = FileUtil.uri2File(location);
            if (file != null) {
                return SecurityUtil.load(file);
            }
            else {
                Activator.log("Location is not valid " + location, new Exception());
            }

        } catch (Exception e) {
            Activator.log("Problem loading mobile provision", e);
        }
        return null;
    }

    /**
     * The steps run in a fixed order: default fields are read first, then change support and the
     * listener are restored, then the profile is loaded. If several developer certificates share
     * the alias, the last one wins. Entitlements stay null when the profile has none or cannot be
     * loaded.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        changeSupport = new PropertyChangeSupport(this);
        registerLocationListener();
        MobileProvision mp = loadMobileProvision(getLocation());
        if (mp != null) {
            if (certificateAlias != null) {
                Certificate[] decodedDeveloperCerticates = mp.getDecodedDeveloperCerticates();
                for (Certificate cert : decodedDeveloperCerticates) {
                    if (cert instanceof X509Certificate) {
                        String cn = SecurityUtil.getCommonName((X509Certificate) cert);
                        if (certificateAlias.equals(cn)) {
                            this.certificate = cert;
                            this.provisionProfileName = mp.getName();
                        }
                    }
                }
            }
            if (mp.getEntitlements() != null) {
                entitlements = mp.getEntitlements();
            }
        }
    }

    public String getProvisionProfileName() {
        return provisionProfileName;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(final String team) {
        String oldValue = this.team;
        this.team = team;
        changeSupport.firePropertyChange("team", oldValue, team);
    }
    
}
