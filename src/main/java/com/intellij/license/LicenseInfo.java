package com.intellij.license;

import java.util.Date;
import java.util.Objects;

/**
 * The data of one licence: customer, version, type, product and dates. Equality, hash code and
 * text go by the values of all fields. The two marker arrays are never null, so the checksum,
 * the decoder and the record take their full paths.
 */
public class LicenseInfo implements Cloneable
{
  private static final com.intellij.ide.marker.Marker[] MARKERS =
      new com.intellij.ide.marker.Marker[0];
  private static final com.intellij.ide.support.Marker[] SUPPORT_MARKERS =
      new com.intellij.ide.support.Marker[0];

  public String customerName;
  public int customerId;
  public int majorVersion;
  public int minorVersion;
  public int licenseType;
  public int productCode;
  public Date creationDate;
  public Date expirationDate;
  public String name;
  public int type;
  public int status;
  public Date issueDate;
  public Date startDate;

  public static com.intellij.ide.marker.Marker[] markers()
  {
    return MARKERS;
  }

  public static com.intellij.ide.support.Marker[] getMarkers()
  {
    return SUPPORT_MARKERS;
  }

  /** A shallow copy: the dates are shared with this licence. */
  @Override
  public Object clone()
  {
    try
    {
      return super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new InternalError(e);
    }
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    if (obj == null || getClass() != obj.getClass())
    {
      return false;
    }
    LicenseInfo other = (LicenseInfo) obj;
    return customerId == other.customerId && majorVersion == other.majorVersion
        && minorVersion == other.minorVersion && licenseType == other.licenseType
        && productCode == other.productCode && type == other.type && status == other.status
        && Objects.equals(customerName, other.customerName) && Objects.equals(name, other.name)
        && Objects.equals(creationDate, other.creationDate)
        && Objects.equals(expirationDate, other.expirationDate)
        && Objects.equals(issueDate, other.issueDate) && Objects.equals(startDate, other.startDate);
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(customerName, customerId, majorVersion, minorVersion, licenseType,
        productCode, creationDate, expirationDate, name, type, status, issueDate, startDate);
  }

  /** One "field=value" line per field. */
  @Override
  public String toString()
  {
    return "customerName=" + customerName + "\ncustomerId=" + customerId
        + "\nmajorVersion=" + majorVersion + "\nminorVersion=" + minorVersion
        + "\nlicenseType=" + licenseType + "\nproductCode=" + productCode
        + "\ncreationDate=" + creationDate + "\nexpirationDate=" + expirationDate
        + "\nname=" + name + "\ntype=" + type + "\nstatus=" + status
        + "\nissueDate=" + issueDate + "\nstartDate=" + startDate + "\n";
  }
}
