package app.tests;

import static org.junit.jupiter.api.Assertions.*;

import com.intellij.license.Checksum;
import com.intellij.license.DateFormatter;
import com.intellij.license.DateUtils;
import com.intellij.license.LicenseCodeDecoder;
import com.intellij.license.LicenseException;
import com.intellij.license.LicenseRecord;
import com.jetbrains.crypto.util.SecureKeyHolder;
import com.jetbrains.uuids.UuidTable;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.zip.CRC32;
import org.junit.jupiter.api.Test;

/** The licence jobs: every code is refused, and the checksum, date and status helpers work. */
class LicenseCheckTest
{
  @Test
  void parseLicenseRefusesEveryCode()
  {
    // Its hidden string table is empty, so the decoder never loads: an Error, never a licence.
    for (String code : new String[] {"ABCDE-FGHIJ-KLMNO-PQRST-UVWXY",
        "12345-ABCDE-FGHIJ-KLMNO-PQRST-UVWXY", "AB-CD", ""})
    {
      assertThrows(LinkageError.class, () -> LicenseCodeDecoder.parseLicense("Name", 1L, code));
    }
  }

  @Test
  void classesWithHiddenTablesStayUnusable()
  {
    assertThrows(LinkageError.class, LicenseRecord::new);
    assertThrows(LinkageError.class, () -> new SecureKeyHolder(true, 1, BigInteger.TEN,
        (short) 1, (short) 1, BigInteger.ONE));
    assertThrows(LinkageError.class, UuidTable::getSlots);
    // DateFormatter loads, but its empty pattern formats every date to "", which is no number.
    assertThrows(NumberFormatException.class,
        () -> DateFormatter.formatDateAsInt(0, (short) 0, new Date(0L), (short) 0));
  }

  @Test
  void checksumIsCrc32OfNameIdLowByteFirstAndKeyLessLastTwo()
  {
    byte[] key = {3, 20, 37, -5, 7, 9};
    CRC32 crc = new CRC32();
    crc.update("Name".getBytes(StandardCharsets.ISO_8859_1));
    crc.update(new byte[] {4, 3, 2, 1});
    crc.update(key, 0, 4);
    assertEquals((short) crc.getValue(), Checksum.computeChecksum("Name", 0L, 0x01020304, key));

    crc.reset();
    crc.update(new byte[] {-1, -1, -1, -1});
    crc.update(key, 0, 4);
    assertEquals((short) crc.getValue(), Checksum.computeChecksum(null, 0L, -1, key));
  }

  @Test
  void createDateGivesMidnightGmtWithZeroBasedMonth()
  {
    long expected = LocalDate.of(2010, 2, 1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
    assertEquals(expected, DateUtils.createDate(2010, 1, 1, 0L).getTime());
  }

  @Test
  void statusIs99UntilACodeIsSet()
  {
    assertEquals(99, LicenseException.getStatus());
    LicenseException.setCode(7);
    try
    {
      assertEquals(0, LicenseException.getStatus());
    }
    finally
    {
      LicenseException.setCode(0);
    }
  }
}
