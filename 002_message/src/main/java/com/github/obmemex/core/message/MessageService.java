/*
 * Base for a worker that passes messages of type T through a MessageManager: add queues them, and
 * run pulls each one and hands it to the subclass's execute.
 */
package com.github.obmemex.core.message;

import com.github.obmemex.core.exception.SysErrorException;

public abstract class MessageService<T> implements Runnable{
    private MessageManager<T> messageManager;

    public MessageService(String name){
        this.messageManager=new MessageManager<T>(name);
    }


    public MessageService(MessageManager<T> messageManager){
        this.messageManager=messageManager;
    }

    public void add(T messageBean) throws SysErrorException {
        messageManager.add(messageBean);
    }

    @Override
    public void run() {
        while(true){
            T messageBean = messageManager.getMessage();
            // A null message ends the loop only once the manager reports stop; otherwise the loop
            // asks again.
            if(messageBean==null){
                if(messageManager.isStop()){
                    return;
                }
            }else{
                execute(messageBean);
            }
        }
    }

    abstract public void execute(T messageBean);
}
