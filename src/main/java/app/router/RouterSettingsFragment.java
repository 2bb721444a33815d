package app.router;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.routerass.R;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.json.JSONObject;

public class RouterSettingsFragment extends Fragment
{
    public View rootView;
    public EditText ssidedit;
    public EditText wifipwdedit;

    @Override
    public final View onCreateView(LayoutInflater inf,ViewGroup cont,Bundle savedInstanceState)
    {
        if(rootView==null){
            rootView=inf.inflate(R.layout.fragment_blank3,cont,false);
        }
        ssidedit = rootView.findViewById(R.id.ssidedit);
        wifipwdedit = rootView.findViewById(R.id.wifipwdedit);
        Button wifisetbt = rootView.findViewById(R.id.wifisetbt);
        wifisetbt.setOnClickListener(new WifiClickListener());
        return rootView;
    }

    public final class WifiClickListener implements View.OnClickListener
    {
        @Override
        public final void onClick(View v)
        {
            WifiManager wifiManager=(WifiManager)(getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE));
            final String getwayip =WanSettingsFragment.intToIp(wifiManager.getDhcpInfo().gateway); //网关定IP

            Toast toast=Toast.makeText(getActivity(),"",Toast.LENGTH_LONG);
            String ssidinf=ssidedit.getText().toString();//获取SSID
            String wifipwdinf=wifipwdedit.getText().toString();//获取wifi密码
            if(ssidinf.getBytes().length>15)
            {
                toast.setText("失败,SSID长度不对");
                toast.show();
                return;
            }
            else if(wifipwdinf.getBytes().length>15){
                toast.setText("失败,wifi密码长度不对");
                toast.show();
                return;
            }
            //发包,处理接收回复，最终设置toast
            String sendinf="{\"cmd\":\"setting\",\"driect\":\"request\",\"data\":{\"ssid\":\""+WanSettingsFragment.escapeJson(ssidinf)+"\",\"wifipwd\":\""+WanSettingsFragment.escapeJson(wifipwdinf)+"\"}}";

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
                        JSONObject etc1 = new JSONObject(new JSONObject(info).getString("data"));
                        toastkuang=etc1.getString("ack").contains("success");
                        break;
                    }
                }
            }catch (SocketTimeoutException aa){             //当响应超时，socket在下面关闭
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if (socket != null) socket.close();   //回复、出错或超时后都关闭socket
            toast.setText(toastkuang ? "设置成功" : "失败");
            toast.show();
        }
    }
}
