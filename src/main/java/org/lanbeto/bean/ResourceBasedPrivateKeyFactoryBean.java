package org.lanbeto.bean;

import java.io.IOException;
import java.security.PrivateKey;

import org.lanbeto.EncodingException;
import org.lanbeto.StreamException;
import org.lanbeto.io.Resource;
import org.lanbeto.util.KeyPairUtil;

/**
 * Factory bean for creating private key given a source resource and optional decryption password.
 */
public class ResourceBasedPrivateKeyFactoryBean implements FactoryBean<PrivateKey>
{


    // Resource to read
    private Resource resource;

    /** Password needed to decrypt & read the key */
    private String password;


    /**
     * Default constructor.
     */
    public ResourceBasedPrivateKeyFactoryBean() {}

    /**
      * Creates a new instance of {@link ResourceBasedPrivateKeyFactoryBean}.
      *
      * @param  res  Private key resource.
     */
    public ResourceBasedPrivateKeyFactoryBean(Resource res)
    {
        setResource(res);
    }


    /**
      * Creates a new instance of {@link ResourceBasedPrivateKeyFactoryBean}.
      *
      * @param  res  Private key resource.
      * @param  decryptionPassword  Password required to decrypt key in input stream.
     */
    public ResourceBasedPrivateKeyFactoryBean(Resource res, String decryptionPassword)
    {
        setResource(res);
        setPassword(decryptionPassword);
    }


    /**
     * Returns the source resource for the private key.
     *
     * @return  Key resource.
     */
    public Resource getResource()
    {
        return resource;
    }


    /**
     * Sets the source resource for the private key.
     *
     * @param  res  Private key resource.
     */
    public void setResource(Resource res)
    {
        this.resource = res;
    }


    /**
     * Sets the password to use for decrypting and reading the private key.
     *
     * @param  decryptionPassword  Password to decrypt key in resource.
     */
    public void setPassword(String decryptionPassword)
    {
        this.password = decryptionPassword;
    }


    /** {@inheritDoc} */
    @Override
    public PrivateKey newInstance()
        throws EncodingException, StreamException
    {
        try {
            // A non-null password reads the key as encrypted. Null reads it unencrypted. An empty
            // string still takes the encrypted path. The resource must be set first, or this fails
            // with a NullPointerException. The password is converted to a char array on each call.
            return password != null ?
                KeyPairUtil.readPrivateKey(resource.getInputStream(), password.toCharArray()) :
                KeyPairUtil.readPrivateKey(resource.getInputStream());
        } catch (IOException e) {
            // I/O failures opening or reading the resource are rethrown as StreamException.
            throw new StreamException(e);
        }
    }
}
