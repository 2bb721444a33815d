/*
 * Shows and changes the router's WAN settings over a UDP request/reply exchange with the Wi-Fi
 * gateway on port 60108. Every request is a JSON string, and every reply is parsed as an outer
 * JSON object whose "data" entry parses as a second JSON object. onCreateView builds the views and
 * wires one shared SettingsClickListener to three buttons. onResume fills the PPPoE fields and the
 * protocol spinner from the router each time the fragment becomes visible. The click listener
 * sends a protocol change, a PPPoE account change or a factory reset, and reports the ack in a
 * single toast.
 */
package app.router;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.routerass.R;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.json.JSONObject;

public class WanSettingsFragment extends Fragment 
{
    public WanSettingsFragment(){}

    public View rootView;
    public Spinner spinner;
    public ArrayAdapter<CharSequence> adapter1;
    /**
     * This is the same resource array the spinner's adapter is built from, so a spinner position
     * indexes straight into it; onResume and the protocol button both rely on that match.
     */
    public String[] wan_array;
    public Button wansetbutton;
    public Button pppoesetbutton;

    public EditText pppoeuseredit;
    public EditText pppoepwdedit;



    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inf,ViewGroup cont,Bundle savedInstanceState)
    {
        // The view is inflated once and kept, so returning to the fragment reuses the same view
        // tree; the lookups and listener wiring below still run again on every onCreateView call.
        if(rootView==null){
            rootView=inf.inflate(R.layout.fragment_blank4,cont,false);
        }

        pppoeuseredit = rootView.findViewById(R.id.pppoeuservalue);
        pppoepwdedit = rootView.findViewById(R.id.pppoepwdvalue);

        //初始化spinner
        spinner= rootView.findViewById(R.id.wan_dropdown);
        adapter1= ArrayAdapter.createFromResource(getActivity().getApplicationContext(),R.array.wan_array,android.R.layout.simple_spinner_item);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter1);
        spinner.setSelection(0);              //设置默认选择第一个
        wan_array= requireContext().getResources().getStringArray(R.array.wan_array);


        //初始化button
        wansetbutton= rootView.findViewById(R.id.wansetvaluebt);
        pppoesetbutton= rootView.findViewById(R.id.pppoesetbt);
        Button factorysetbt = rootView.findViewById(R.id.factorysetbt);

        //监听
        SettingsClickListener settingsclicklis=new SettingsClickListener();
        wansetbutton.setOnClickListener(settingsclicklis);
        pppoesetbutton.setOnClickListener(settingsclicklis);
        factorysetbt.setOnClickListener(settingsclicklis);
        return rootView;
    }

    @Override
    public final void onResume() {
        //从路由器读取wan配置
        super.onResume();
        // This runs on every resume, so the fields are reloaded from the router each time the page
        // returns, waiting at most 2 seconds per receive.
        WifiManager wifiManager=(WifiManager)(getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        int getway = wifiManager.getDhcpInfo().gateway;
        String getwayip =intToIp(getway);
        DatagramSocket socket = null;

        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(2*1000); //设置超时间2s
        } catch (SocketException e) {
            e.printStackTrace();
        }
        InetAddress address= null;
        try {
            address = InetAddress.getByName(getwayip);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = "{\"cmd\":\"extend\",\"driect\":\"request\",\"data\":{\"start\":\"1\"}}";//pppoe wan配置信息 参数:wanusername,wanpassword,wanproto
        byte[] buff = data.getBytes();
        DatagramPacket packet = new DatagramPacket(buff, buff.length,address, 60108);

        try{
            socket.send(packet);//发送
            byte[]innf=new byte[1580];
            final DatagramPacket packet1=new DatagramPacket(innf,innf.length);
            JSONObject etc1;
            // Empty datagrams are skipped. The first non-empty one must parse as JSON with a
            // "data" entry that parses again, or the JSONException falls to the generic catch and
            // the fields keep their old text.
            while(true) {
                socket.receive(packet1);//等待接收
                String info=new String(packet1.getData(),0,packet1.getLength());
                if(!TextUtils.isEmpty(info)){   //不为空类型
                    JSONObject jsonobj=new JSONObject(info);   String aa = jsonobj.getString("data");
                    etc1 = new JSONObject(aa);
                    break;
                }
            }

            //etc1是要拿的信息
            pppoeuseredit.setText(etc1.getString("wanusername"));
            pppoepwdedit.setText(etc1.getString("wanpassword"));
            String proto=etc1.getString("wanproto");
            // Matching is exact and case-sensitive; if no entry equals proto, the spinner keeps
            // its earlier selection. With duplicate entries the last match wins, because the loop
            // does not stop early.
            for(int j=0;j<wan_array.length;j++){
                if(wan_array[j].equals(proto)){
                    spinner.setSelection(j); //选择
                }
            }
        }catch (SocketTimeoutException aa){             //当响应超时
            socket.close();
            pppoeuseredit.setText("");
            pppoepwdedit.setText("");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        if (socket != null) socket.close();   //回复、出错或超时后都关闭socket
    }

    /**
     * Reads the int as four bytes from lowest to highest, the order DhcpInfo uses for addresses,
     * so 0x0101A8C0 gives 192.168.1.1.
     */
    public static String intToIp(int ip)
    {
        return (ip&0xff)+"."+((ip>>>8)&0xff)+"."+((ip>>>16)&0xff)+"."+((ip>>>24)&0xff);

        //转换为字符形式，方便后面用作socket
    }

    //转义JSON字符串中的反斜杠和双引号
    static String escapeJson(String value)
    {
        // Backslashes are doubled first so the backslashes added in front of quotes are not
        // doubled again; for example a"b\c becomes a\"b\\c. All other characters pass through
        // unchanged.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }


    /**
     * An inner class, so it can read the fragment's spinner, edit fields and wan_array directly.
     * Each button builds one request and runs a blocking send-then-receive with a 2-second
     * timeout, then turns the reply into a success or failure message.
     */
    public final class SettingsClickListener implements View.OnClickListener  //点击事件放最里面了
    {
        @Override
        public final void onClick(View v)
        {
            WifiManager wifiManager=(WifiManager)(getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE));
            int getway = wifiManager.getDhcpInfo().gateway; //网关定IP
            final String getwayip =intToIp(getway);

            // The toast is created once with empty text. Each case only sets the text, and the
            // single show() after the switch displays it, so an early break still shows the text
            // already set.
            Toast toast=Toast.makeText(getActivity(),"",Toast.LENGTH_LONG);

            switch (v.getId())
            {
                case R.id.wansetvaluebt:
                {   //设置wan proto
                    // pos indexes wan_array directly because the adapter was built from the same
                    // array; that entry is sent as the new wanproto.
                    int pos= spinner.getSelectedItemPosition();
                    String protoinf=wan_array[pos];

                    //发包,处理接收回复，最终设置toast
                    String sendinf="{\"cmd\":\"setting\",\"driect\":\"request\",\"data\":{\"wanproto\":\""+protoinf+"\"}}";

                    DatagramSocket socket = null;
                    try {
                        socket = new DatagramSocket();
                        socket.setSoTimeout(2*1000); //设置超时间2s
                    } catch (SocketException e) {
                        e.printStackTrace();
                    }
                    InetAddress address= null;
                    try {
                        address = InetAddress.getByName(getwayip);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    byte[] buff = sendinf.getBytes();
                    DatagramPacket packet = new DatagramPacket(buff, buff.length,address, 60108);
                    // This stays false unless a reply's data.ack contains "success", so a timeout,
                    // a malformed reply or any other error all show the failure text.
                    boolean toastkuang=false;
                    try{
                        socket.send(packet);//发送
                        byte[]innf=new byte[1580];
                        final DatagramPacket packet1=new DatagramPacket(innf,innf.length);
                        // As in onResume, empty datagrams are ignored and only the first non-empty
                        // reply is checked; any ack text that includes "success" counts as
                        // success.
                        while(true) {
                            socket.receive(packet1);//等待接收
                            String info=new String(packet1.getData(),0,packet1.getLength());
                            if(!TextUtils.isEmpty(info)){   //不为空类型
                                JSONObject jsonobj=new JSONObject(info);   String aa = jsonobj.getString("data");
                                JSONObject etc1 = new JSONObject(aa);
                                String ackdata=etc1.getString("ack");
                                if(ackdata.contains("success")){
                                    toastkuang=true;
                                }
                                break;
                            }
                        }
                    }catch (SocketTimeoutException aa){             //当响应超时
                        socket.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    if (socket != null) socket.close();   //回复、出错或超时后都关闭socket
                    if(toastkuang)
                        toast.setText("设置成功");
                    else
                        toast.setText("失败");

                }
                break;

                case R.id.pppoesetbt://pppoesetbt
                {   //pppoesetbt
                    String pppoesetinf=pppoeuseredit.getText().toString();//获取用户名
                    String pppoepwdinf=pppoepwdedit.getText().toString();//获取密码
                    // Both limits count bytes in the default charset (UTF-8 on Android), not
                    // characters, so multi-byte input reaches the limit sooner: 15 bytes pass and
                    // 16 fail. The password is checked first, so if both are too long only its
                    // message shows. The break leaves the switch, and the toast below still shows
                    // the message.
                    if(pppoepwdinf.getBytes().length>15)
                    {
                        toast.setText("失败,wifi密码长度不对");
                        break;
                    }
                    else if(pppoesetinf.getBytes().length>15){
                        toast.setText("失败,SSID长度不对");
                        break;
                    }
                    //发包,处理接收回复，最终设置toast
                    String sendinf="{\"cmd\":\"setting\",\"driect\":\"request\",\"data\":{\"ppoeuser\":\""+escapeJson(pppoesetinf)+"\",\"ppoepwr\":\""+escapeJson(pppoepwdinf)+"\"}}";


                    DatagramSocket socket = null;
                    try {
                        socket = new DatagramSocket();
                        socket.setSoTimeout(2*1000); //设置超时间2s
                    } catch (SocketException e) {
                        e.printStackTrace();
                    }
                    InetAddress address= null;
                    try {
                        address = InetAddress.getByName(getwayip);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    byte[] buff = sendinf.getBytes();
                    DatagramPacket packet = new DatagramPacket(buff, buff.length,address, 60108);
                    boolean toastkuang=false;
                    try{
                        socket.send(packet);//发送
                        byte[]innf=new byte[1580];
                        final DatagramPacket packet1=new DatagramPacket(innf,innf.length);
                        while(true) {
                            socket.receive(packet1);//等待接收
                            String info=new String(packet1.getData(),0,packet1.getLength());
                            if(!TextUtils.isEmpty(info)){   //不为空类型
                                JSONObject jsonobj=new JSONObject(info);   String aa = jsonobj.getString("data");
                                JSONObject etc1 = new JSONObject(aa);
                                String ackdata=etc1.getString("ack");
                                if(ackdata.contains("success")){
                                    toastkuang=true;
                                }
                                break;
                            }
                        }
                    }catch (SocketTimeoutException aa){             //当响应超时
                        socket.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    if (socket != null) socket.close();   //回复、出错或超时后都关闭socket
                    if(toastkuang)
                        toast.setText("设置成功");
                    else
                        toast.setText("失败");
                }
                break;

                case R.id.factorysetbt: {   //factorysetbt
                    //恢复出厂设置，发包，处理接收回复，最终设置toast
                    String sendinf="{\"cmd\":\"FactoryReset\",\"driect\":\"request\",\"data\":{\"start\":\"1\"}}";//恢复出厂设置 参数:1

                    DatagramSocket socket = null;
                    try {
                        socket = new DatagramSocket();
                        socket.setSoTimeout(2*1000); //设置超时间2s
                    } catch (SocketException e) {
                        e.printStackTrace();
                    }
                    InetAddress address= null;
                    try {
                        address = InetAddress.getByName(getwayip);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    byte[] buff = sendinf.getBytes();
                    DatagramPacket packet = new DatagramPacket(buff, buff.length,address, 60108);
                    boolean toastkuang=false;
                    try{
                        socket.send(packet);//发送
                        byte[]innf=new byte[1580];
                        final DatagramPacket packet1=new DatagramPacket(innf,innf.length);
                        while(true) {
                            socket.receive(packet1);//等待接收
                            String info=new String(packet1.getData(),0,packet1.getLength());
                            if(!TextUtils.isEmpty(info)){   //不为空类型
                                JSONObject jsonobj=new JSONObject(info);   String aa = jsonobj.getString("data");
                                JSONObject etc1 = new JSONObject(aa);
                                String ackdata=etc1.getString("ack");
                                if(ackdata.contains("success")){
                                    toastkuang=true;
                                }
                                break;
                            }
                        }
                    }catch (SocketTimeoutException aa){             //当响应超时
                        socket.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    if (socket != null) socket.close();   //回复、出错或超时后都关闭socket
                    if(toastkuang)
                        toast.setText("设置成功");
                    else
                        toast.setText("失败");


                }
                break;

                // Any other view id returns before toast.show(), so nothing is displayed.
                default:
                    return;

            }

            toast.show();


        }
    }
}
