// Stand-in for oracle.security.crypto.cms.CMSSignedDataInputStream (a PKI library not served here): reads
// the signed content of a CMS SignedData structure (such as a .mobileprovision file). The CMS parsing is
// Bouncy Castle's; the signature is not verified.
package oracle.security.crypto.cms;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedDataParser;
import org.bouncycastle.cms.CMSTypedStream;
import org.bouncycastle.operator.bc.BcDigestCalculatorProvider;

public class CMSSignedDataInputStream extends FilterInputStream {

    private final CMSSignedDataParser _parser;

    public CMSSignedDataInputStream(final InputStream in) throws IOException {
        this(parse(in));
    }

    private CMSSignedDataInputStream(final CMSSignedDataParser parser) throws IOException {
        super(contentOf(parser));
        _parser = parser;
    }

    private static CMSSignedDataParser parse(final InputStream in) throws IOException {
        try {
            return new CMSSignedDataParser(new BcDigestCalculatorProvider(), in);
        } catch (final CMSException e) {
            in.close();
            throw new IOException(e.getMessage(), e);
        }
    }

    private static InputStream contentOf(final CMSSignedDataParser parser) throws IOException {
        final CMSTypedStream content = parser.getSignedContent();
        if (content == null) {
            parser.close();
            throw new IOException("The CMS signed data holds no content"); //$NON-NLS-1$
        }
        return content.getContentStream();
    }

    @Override
    public void close() throws IOException {
        try {
            super.close();
        } finally {
            _parser.close();
        }
    }
}
