package rf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvoza.rfcalculatorpro.Activities.RfLinkPhoneActivity;
import com.welvoza.rfcalculatorpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The RF Link tools through RfLinkPhoneActivity. */
@RunWith(RobolectricTestRunner.class)
public class RfLinkTest {
    private Activity a;

    private void start(int position) {
        a = Robolectric.buildActivity(RfLinkPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RfLinkPhoneActivity.class)
                        .putExtra("position", position)).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private void type(int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void unit(int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void calculate() {
        a.findViewById(R.id.bBasicCalc).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Picks a Fresnel mode and enters 2.4 GHz over a 1000 m link (obstacle at 500 m). */
    private void fresnel(int mode) {
        start(0);
        ((RadioButton) a.findViewById(mode)).performClick();
        type(R.id.etFresnelZoneFrequency, "2.4");
        unit(R.id.spFresnelZoneFrequency, 5); // GHz
        type(R.id.etFresnelZoneLinkDist, "1000");
        type(R.id.etFresnelZoneObstDist, "500");
        calculate();
    }

    @Test
    public void fresnelFirstZoneAtObstacle() {
        // r = sqrt(c·d1·(D−d1)/(D·f)) = sqrt(299792458·500·500 / (1000·2.4e9)) = 5.588 m = 18.33 ft
        fresnel(R.id.rbFresnelZoneFZ);
        assertEquals("F1 = ", text(R.id.tvFresnelZoneAnsMetricName));
        assertEquals("5.59 m", text(R.id.tvFresnelZoneAnsMetricValue));
        assertEquals(" @ 500 m", text(R.id.tvFresnelZoneAnsMetricSymbol));
        assertEquals("18.33 ft", text(R.id.tvFresnelZoneAnsImpValue));
        assertEquals(" @ 1640.42 ft", text(R.id.tvFresnelZoneAnsImpSymbol));
    }

    @Test
    public void fresnelMaxRadiusAtMidPath() {
        // r = sqrt(c·D/(4f)) = sqrt(299792458·1000 / 9.6e9) = 5.588 m at D/2 = 500 m
        fresnel(R.id.rbFresnelZoneMaxR);
        assertEquals("r = ", text(R.id.tvFresnelZoneAnsMetricName));
        assertEquals("5.59 m", text(R.id.tvFresnelZoneAnsMetricValue));
        assertEquals(" @ 500 m", text(R.id.tvFresnelZoneAnsMetricSymbol));
    }

    @Test
    public void fresnelSixtyPercent() {
        // 0.6 · 5.588 m = 3.353 m = 11.00 ft
        fresnel(R.id.rbFresnelZone60Perc);
        assertEquals("3.35 m", text(R.id.tvFresnelZoneAnsMetricValue));
        assertEquals("11 ft", text(R.id.tvFresnelZoneAnsImpValue));
    }

    @Test
    public void fresnelEarthCurve() {
        // H = 1000·D²/68032 with D = 50 km: 2 500 000 / 68032 = 36.75 m at 25 km (15.53 mi)
        start(0);
        ((RadioButton) a.findViewById(R.id.rbFresnelZoneEarthCurve)).performClick();
        type(R.id.etFresnelZoneLinkDist, "50");
        unit(R.id.spFresnelZoneLinkDist, 1); // km
        calculate();
        assertEquals("H = ", text(R.id.tvFresnelZoneAnsMetricName));
        assertEquals("36.75 m", text(R.id.tvFresnelZoneAnsMetricValue));
        assertEquals(" @ 25 km", text(R.id.tvFresnelZoneAnsMetricSymbol));
        assertEquals(" @ 15.53 mi.", text(R.id.tvFresnelZoneAnsImpSymbol));
    }

    @Test
    public void linkBudget() {
        // EIRP = 30 dBm − 5 dB/100 m · 20 m + 10 dBi = 39 dBm;
        // FSPL = 20·log10(4π · 10 km · 2.4 GHz / c) = 120.052 dB (entered as 2 400 000 kHz);
        // Prx = 39 − 120.052 + 10 = −71.052 dBm; margin over −100 dBm = 28.948 dB
        start(1);
        type(R.id.etTxPowerOut, "30");
        type(R.id.etTxFeederLoss, "5");
        type(R.id.etTxFeederLength, "20");
        type(R.id.etTxAntGain, "10");
        type(R.id.etPathDist, "10");
        unit(R.id.spPathDist, 1); // km
        type(R.id.etRssiFrequency, "2400000");
        unit(R.id.spRssiFrequency, 1); // kHz
        type(R.id.etRxAntGain, "10");
        type(R.id.etRxSensitivity, "-100");
        calculate();
        assertEquals("-71.052", text(R.id.tvRssiAnsValue));
        assertEquals(" dBm", text(R.id.tvRssiAnsSymbol));
        assertEquals("28.948", text(R.id.tvRssiAnsFMValue));
        assertEquals("120.052 dB", text(R.id.tvLinkBudgetPicPath));
    }

    @Test
    public void freeSpacePathLoss() {
        // 20·log10(4π · 1000 m · 2.4e9 Hz / 299792458) = 100.05 dB
        start(2);
        type(R.id.etFsplFrequency, "2.4");
        unit(R.id.spFsplFrequency, 3); // GHz
        type(R.id.etFsplDistance, "1"); // km, the default
        calculate();
        assertEquals("100.1 dB", text(R.id.tvFsplAnsValue));
    }
}
