/*
 * Shows a router's SIM and LTE status, fetched over UDP from the current Wi-Fi gateway.
 * onCreateView inflates the layout once and binds thirteen text views to the fields. onResume,
 * which the fragment lifecycle runs after onCreateView, converts the DHCP gateway int to dotted
 * form and sends a "main" JSON request to port 60108 there. It waits up to 2000 ms per receive for
 * a non-empty reply, then fills the views from the reply's nested "data" object. A timeout clears
 * every view, while other failures are only printed.
 */
package app.router;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.routerass.R;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.json.JSONObject;

public class SimStatusFragment extends Fragment {
    public TextView apnView;
    public TextView connectStateView;
    public TextView gatewayView;
    public TextView iccidView;
    public TextView imeiView;
    public TextView lteBandView;
    public TextView lteSignalView;
    public TextView operatorView;
    public TextView rxTxBytesView;
    public TextView runtimeView;
    public View rootView;
    public TextView simStateView;
    public TextView ssidView;
    public TextView swVersionView;

    @Override
    public final void onResume() {
        super.onResume();
        InetAddress inetAddress;
        String reply;
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        // The gateway address is stored lowest byte first
        String gatewayAddress = (dhcpInfo.gateway & 255) + "." + ((dhcpInfo.gateway >>> 8) & 255) + "." + ((dhcpInfo.gateway >>> 16) & 255) + "." + ((dhcpInfo.gateway >>> 24) & 255);
        DatagramSocket datagramSocket = null;
        try {
            datagramSocket = new DatagramSocket();
            datagramSocket.setSoTimeout(2000);
        } catch (SocketException e) {
            e.printStackTrace();
        }
        try {
            // A numeric literal is parsed without a name lookup; on failure the address stays
            // null.
            inetAddress = InetAddress.getByName(gatewayAddress);
        } catch (Exception e) {
            e.printStackTrace();
            inetAddress = null;
        }
        // Ask the router at the gateway for its main status over UDP
        byte[] bytes = "{\"cmd\":\"main\",\"driect\":\"request\",\"data\":{\"start\":\"1\"}}".getBytes();
        DatagramPacket datagramPacket = new DatagramPacket(bytes, bytes.length, inetAddress, 60108);
        try {
            datagramSocket.send(datagramPacket);
            // A reply is limited to 1580 bytes, and anything longer is cut to fit.
            byte[] buffer = new byte[1580];
            DatagramPacket responsePacket = new DatagramPacket(buffer, buffer.length);
            // Empty datagrams are skipped, and each further receive gets its own 2000 ms timeout.
            do {
                datagramSocket.receive(responsePacket);
                reply = new String(responsePacket.getData(), 0, responsePacket.getLength());
            } while (TextUtils.isEmpty(reply));
            // The outer reply is parsed, then its "data" member is read as text and parsed again
            // to reach the status keys.
            JSONObject status = new JSONObject(new JSONObject(reply).getString("data"));
            // Only the integer 1 selects the first text; any other number selects the second, and
            // a non-numeric value throws into the general catch.
            if (status.getInt("sim") == 1) {
                this.simStateView.setText("\u5b58\u5728");
            } else {
                this.simStateView.setText("\u672a\u63d2\u5361");
            }
            if (status.getInt("internet") == 1) {
                this.connectStateView.setText("\u5df2\u8054\u7f51");
            } else {
                this.connectStateView.setText("\u65ad\u5f00");
            }
            this.lteBandView.setText(status.getString("band"));
            // The signal value is shown with a percent sign appended, so "75" appears as "75%".
            this.lteSignalView.setText(status.getString("signal") + "%");
            this.apnView.setText(status.getString("apn"));
            this.operatorView.setText(status.getString("operator"));
            this.rxTxBytesView.setText(status.getString("bytes"));
            this.runtimeView.setText(status.getString("time"));
            this.imeiView.setText(status.getString("imei"));
            this.iccidView.setText(status.getString("iccid"));
            this.ssidView.setText(status.getString("ssid"));
            // The gateway shown comes from the router's reply, not from the DHCP value used to
            // address the request.
            this.gatewayView.setText(status.getString("gatawayip"));
            this.swVersionView.setText(status.getString("swver"));
        } catch (SocketTimeoutException e) {
            datagramSocket.close();
            this.simStateView.setText("");
            this.connectStateView.setText("");
            this.lteBandView.setText("");
            this.lteSignalView.setText("");
            this.apnView.setText("");
            this.operatorView.setText("");
            this.rxTxBytesView.setText("");
            this.runtimeView.setText("");
            this.imeiView.setText("");
            this.iccidView.setText("");
            this.ssidView.setText("");
            this.gatewayView.setText("");
            this.swVersionView.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (datagramSocket != null) {
            datagramSocket.close();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hierarchy is inflated once and reused, while all thirteen lookups repeat on each
        // call.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_blank1, container, false);
        }
        this.simStateView = (TextView) this.rootView.findViewById(R.id.simstate_2);
        this.connectStateView = (TextView) this.rootView.findViewById(R.id.connectstate_2);
        this.lteBandView = (TextView) this.rootView.findViewById(R.id.ltebandstate_2);
        this.lteSignalView = (TextView) this.rootView.findViewById(R.id.ltesignal_2);
        this.apnView = (TextView) this.rootView.findViewById(R.id.lteAPNstate_2);
        this.operatorView = (TextView) this.rootView.findViewById(R.id.copsname_2);
        this.rxTxBytesView = (TextView) this.rootView.findViewById(R.id.rxtxbyte_2);
        this.runtimeView = (TextView) this.rootView.findViewById(R.id.runtimecnt_2);
        this.imeiView = (TextView) this.rootView.findViewById(R.id.imeivalue);
        this.iccidView = (TextView) this.rootView.findViewById(R.id.iccidvalue);
        this.ssidView = (TextView) this.rootView.findViewById(R.id.ssidvalue);
        this.gatewayView = (TextView) this.rootView.findViewById(R.id.gatawayvalue);
        this.swVersionView = (TextView) this.rootView.findViewById(R.id.swvervalue);
        return this.rootView;
    }
}
