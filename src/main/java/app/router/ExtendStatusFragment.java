/*
 * Shows a router's extended status, fetched over UDP from the current Wi-Fi gateway. onCreateView
 * inflates the layout once and binds six text views to the fields. onResume runs after
 * onCreateView in the fragment lifecycle, so the fields are already set when it sends a JSON
 * request to port 60108 on the gateway and fills the views from the reply's "data" object. A
 * receive timeout clears every view, while other failures are only printed.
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

public class ExtendStatusFragment extends Fragment {
    public TextView autoRestartView;
    public TextView countView;
    public TextView hwVersionView;
    public TextView macAddrView;
    public View rootView;
    public TextView wanStateView;
    public TextView wifiPwdView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getString("param1");
        }
    }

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
            // Each receive waits at most 2000 ms, then throws SocketTimeoutException, which the
            // later catch turns into cleared views.
            datagramSocket.setSoTimeout(2000);
        } catch (SocketException e) {
            e.printStackTrace();
        }
        try {
            // A dotted numeric literal is parsed rather than looked up; if that fails, the address
            // stays null.
            inetAddress = InetAddress.getByName(gatewayAddress);
        } catch (Exception e) {
            e.printStackTrace();
            inetAddress = null;
        }
        // Ask the router at the gateway for its extended status over UDP
        byte[] bytes = "{\"cmd\":\"extend\",\"driect\":\"request\",\"data\":{\"start\":\"1\"}}".getBytes();
        DatagramPacket datagramPacket = new DatagramPacket(bytes, bytes.length, inetAddress, 60108);
        try {
            datagramSocket.send(datagramPacket);
            // A reply must fit in 1580 bytes; a longer datagram is cut to the buffer size, and the
            // JSON parse that follows would then fail.
            byte[] buffer = new byte[1580];
            DatagramPacket responsePacket = new DatagramPacket(buffer, buffer.length);
            // Receiving repeats until a non-empty datagram arrives; the timeout applies to each
            // receive separately, so empty replies lengthen the total wait.
            do {
                datagramSocket.receive(responsePacket);
                reply = new String(responsePacket.getData(), 0, responsePacket.getLength());
            } while (TextUtils.isEmpty(reply));
            JSONObject response = new JSONObject(reply);
            // The "data" member is read as text and parsed a second time to reach the status
            // fields.
            JSONObject status = new JSONObject(response.getString("data"));
            this.countView.setText(status.getString("count"));
            String wanProto = status.getString("wanproto");
            // The protocol is matched by substring, in this order; a value containing none of the
            // three leaves the view's earlier text in place.
            if (wanProto.contains("none")) {
                this.wanStateView.setText("\u5173\u95ed");
            } else if (wanProto.contains("dhcp")) {
                this.wanStateView.setText("\u5df2\u6253\u5f00\uff0c\u4f7f\u7528DHCP");
            } else if (wanProto.contains("pppoe")) {
                this.wanStateView.setText("\u5df2\u6253\u5f00\uff0c\u4f7f\u7528PPPOE");
            }
            String autoRestart = status.getString("autorestart");
            // A non-empty value is shown as sent; an empty one shows the same fixed text as the
            // "none" protocol case.
            if (autoRestart.getBytes().length > 0) {
                this.autoRestartView.setText(autoRestart);
            } else {
                this.autoRestartView.setText("\u5173\u95ed");
            }
            this.wifiPwdView.setText(status.getString("wifipwd"));
            this.macAddrView.setText(status.getString("mac"));
            this.hwVersionView.setText(status.getString("hwver"));
        } catch (SocketTimeoutException e) {
            datagramSocket.close();
            this.countView.setText("");
            this.wanStateView.setText("");
            this.autoRestartView.setText("");
            this.wifiPwdView.setText("");
            this.macAddrView.setText("");
            this.hwVersionView.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (datagramSocket != null) {
            datagramSocket.close();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated hierarchy is kept in rootView and returned again on later calls, while the
        // six lookups run on every call.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_blank2, container, false);
        }
        this.countView = (TextView) this.rootView.findViewById(R.id.connectcntvalue);
        this.wanStateView = (TextView) this.rootView.findViewById(R.id.wanstatevalue);
        this.autoRestartView = (TextView) this.rootView.findViewById(R.id.autorestartvalue);
        this.wifiPwdView = (TextView) this.rootView.findViewById(R.id.wifipwdvalue);
        this.macAddrView = (TextView) this.rootView.findViewById(R.id.macaddrvalue);
        this.hwVersionView = (TextView) this.rootView.findViewById(R.id.hwvervalue);
        return this.rootView;
    }
}
