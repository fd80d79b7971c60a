/*
 * Lays out minimal SDK folders in a temporary directory and checks how MobileSDKUtil classifies
 * them and reads their versions, and how TargetsModelUtil fills an SDK's platform list. The
 * layouts are an Android SDK with tools and one platform, an Xcode.app with an Info.plist, an
 * MSBuild folder with its exe, and an empty folder. Versions come from source.properties files,
 * from platform folder names, or from the plist's short version string.
 */
package oracle.eclipse.tools.adf.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.AdfmfTargetsFactory;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.Platform;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.PlatformType;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDK;
import oracle.eclipse.tools.adf.mobile.project.model.adfmf_targets.SDKType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.Version;

/**
 * SDK type, version and platform detection on folders laid out as an Android SDK and as Xcode.
 */
public class MobileSDKUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Missing parent folders are created, so callers can name nested paths directly; the text is
     * written as UTF-8 and replaces any existing file.
     */
    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    /**
     * There is only one platform folder, android-25, so exactly one platform is expected after
     * calcPlatforms.
     */
    private File androidSdk() throws IOException {
        File sdk = tmp.newFolder("android-sdk");
        write(new File(sdk, "tools/android"), "#!/bin/sh\n");
        write(new File(sdk, "tools/source.properties"), "Pkg.Revision=25.2.5\n");
        write(new File(sdk, "platforms/android-25/source.properties"), "AndroidVersion.ApiLevel=25\n");
        return sdk;
    }

    @Test
    public void androidSdkIsDetectedWithItsVersionAndPlatforms() throws IOException {
        File dir = androidSdk();
        assertEquals(SDKType.GOOGLE_ADT, MobileSDKUtil.determineSDKType(dir));
        // The SDK version is Pkg.Revision from tools/source.properties: 25.2.5 gives Version(25,
        // 2, 5).
        assertEquals(new Version(25, 2, 5), MobileSDKUtil.determineVersion(dir, SDKType.GOOGLE_ADT));

        SDK sdk = AdfmfTargetsFactory.eINSTANCE.createSDK();
        sdk.setName("adt");
        sdk.setType(SDKType.GOOGLE_ADT);
        sdk.setLocation(dir.toURI());
        // Platforms are computed from the SDK set up above and added to its own platform list.
        TargetsModelUtil.calcPlatforms(sdk);
        assertEquals(1, sdk.getPlatforms().size());
        Platform platform = sdk.getPlatforms().get(0);
        assertEquals(PlatformType.ANDROID, platform.getType());
        // API level 25 becomes Version(25, 0, 0), and the id joins android, that version and the
        // SDK name adt: android-25.0.0-adt.
        assertEquals(new Version(25, 0, 0), platform.getVersion());
        assertEquals("android-25.0.0-adt", platform.getId());
    }

    @Test
    public void androidPlatformWithoutApiLevelTakesItsVersionFromTheFolderName() throws IOException {
        // androidSdk is used here for its platforms folder; android-25 stays in it alongside the
        // two folders added below.
        File platforms = new File(androidSdk(), "platforms");
        File noProperties = new File(platforms, "android-19");
        noProperties.mkdirs();
        File noApiLevel = new File(platforms, "android-21");
        write(new File(noApiLevel, "source.properties"), "Pkg.Desc=Android SDK Platform\n");

        // A folder without source.properties and one whose file lacks AndroidVersion.ApiLevel both
        // fall back to the number after android-: 19 and 21, each as major.0.0.
        assertEquals(new Version(19, 0, 0), MobileSDKUtil.determinePlatform(noProperties));
        assertEquals(new Version(21, 0, 0), MobileSDKUtil.determinePlatform(noApiLevel));
    }

    @Test
    public void xcodeIsDetectedWithItsVersion() throws IOException {
        File xcode = tmp.newFolder("Xcode.app");
        // The layout holds the iPhoneSimulator platform folder and an Info.plist under Contents.
        new File(xcode, "Contents/Developer/Platforms/iPhoneSimulator.platform").mkdirs();
        write(new File(xcode, "Contents/Info.plist"),
              "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
              + "<plist version=\"1.0\"><dict><key>CFBundleShortVersionString</key><string>9.2</string></dict></plist>\n");

        assertEquals(SDKType.APPLE_XCODE, MobileSDKUtil.determineSDKType(xcode));
        // The short version 9.2 has two parts and reads as Version(9, 2, 0).
        assertEquals(new Version(9, 2, 0), MobileSDKUtil.determineVersion(xcode, SDKType.APPLE_XCODE));
    }

    @Test
    public void xcodeWithoutShortVersionHasNoVersion() throws IOException {
        File xcode = tmp.newFolder("Xcode.app");
        write(new File(xcode, "Contents/Info.plist"),
              "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
              + "<plist version=\"1.0\"><dict><key>CFBundleName</key><string>Xcode</string></dict></plist>\n");

        // Without a CFBundleShortVersionString key the version is null rather than a default.
        assertNull(MobileSDKUtil.determineVersion(xcode, SDKType.APPLE_XCODE));
    }

    @Test
    public void msBuildFolderIsAWindowsSdkAndOtherFoldersHaveNoType() throws IOException {
        File msBuild = tmp.newFolder("MSBuild");
        write(new File(msBuild, "MSBuild.exe"), "");
        assertEquals(SDKType.MS_BUILD, MobileSDKUtil.determineSDKType(msBuild));
        // An empty folder matches no layout and gives null, not an exception.
        assertNull(MobileSDKUtil.determineSDKType(tmp.newFolder("empty")));
    }
}
