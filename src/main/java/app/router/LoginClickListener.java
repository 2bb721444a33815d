/*
 * Handles the login button. It reads the typed password and sends a fixed "main" request as a UDP
 * datagram to the Wi-Fi gateway on port 60108, then waits up to 5 seconds for a reply. A non-empty
 * reply that contains the password counts as success and opens MainActivity with the login
 * activity's extras. Otherwise a toast tells a timeout or error apart from a wrong password. The
 * socket is opened and closed within each click.
 */
package app.router;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.example.routerass.LoginActivity;
import com.example.routerass.MainActivity;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public final class LoginClickListener implements View.OnClickListener
{   //监听
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity)
    {
        this.activity = activity;
    }

    //当登录按钮被点的时候，输入密码后跳转MainActivity
    @Override
    public final void onClick(View v)
    {
        String pwdvalue= activity.password.getText().toString();

        WifiManager wifiManager=(WifiManager)(activity.getSystemService(Context.WIFI_SERVICE));
        // DhcpInfo keeps the first octet in the lowest byte, so the masks below read the bytes
        // from low to high; for example 0x0101A8C0 becomes 192.168.1.1.
        int getway = wifiManager.getDhcpInfo().gateway;
        //转换为字符形式的网关IP
        final String getwayip =(getway&0xff)+"."+((getway>>>8)&0xff)+"."+((getway>>>16)&0xff)+"."+((getway>>>24)&0xff);
        DatagramSocket socket = null;

        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(5*1000); //设置超时间5s
        } catch (SocketException e) {
            e.printStackTrace();
        }
        InetAddress address= null;
        try {
            address = InetAddress.getByName(getwayip);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String data = "{\"cmd\":\"main\",\"driect\":\"request\",\"data\":{\"start\":\"1\"}}";

        byte[] buff = data.getBytes();
        DatagramPacket packet = new DatagramPacket(buff, buff.length,address, 60108);

        // This stays 0 unless a non-empty reply arrives, so a timeout, a failed socket setup or
        // any other exception all report as not connected.
        int loginstate=0;//0超时，1登录成功，2登录失败;
        try{
            socket.send(packet);//发送
            byte[]innf=new byte[1580];
            final DatagramPacket packet1=new DatagramPacket(innf,innf.length);
            // Empty datagrams are skipped and receive is called again, and each call gets its own
            // 5-second wait. Only the first non-empty reply is judged.
            while(true) {
                socket.receive(packet1);//等待接收
                String info=new String(packet1.getData(),0,packet1.getLength());
                if(!TextUtils.isEmpty(info)){   //不为空类型
                    //密码非空且回复中包含输入的密码即视为验证通过
                    if (!TextUtils.isEmpty(pwdvalue) && info.contains(pwdvalue)){
                        loginstate=1;
                    }else {
                        loginstate=2;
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

        if (loginstate == 1) {
            Log.i("TAG","登录成功");
            // The extras held by the login activity are forwarded unchanged to MainActivity.
            Bundle extras=this.activity.extras;
            Intent intent=new Intent(activity, MainActivity.class);
            intent.putExtras(extras);
            activity.startActivity(intent);

        }
        else {
            Log.i("TAG","登录失败");
            Toast toast=Toast.makeText(activity,"",Toast.LENGTH_LONG);
            String failcontent=null;
            if (loginstate==0){
                failcontent="失败，未连接到路由器。APP只支持本地管理，需手机WiFi先连上路由器。";
            }else if (loginstate==2){
                failcontent="失败，密码不对。默认用admin，如有改WEB后台密码，请用修改后的登录。";
            }
            toast.setText(failcontent);
            toast.show();

        }

        return;
    }


}
