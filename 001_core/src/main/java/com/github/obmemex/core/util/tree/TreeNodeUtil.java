/*
 * Builds the same code/parentCode tree as TreeNodeConverter, but initTree links the nodes and
 * assigns level, allCode and allName in one pass. It also supports an optional root: parentless
 * nodes are re-pointed at rootCode, addRoot appends a synthetic root node, and updateCode prefixes
 * codes with rootCode. Nodes are indexed by code only, and initTree re-indexes them, so a root
 * added by addRoot or codes changed by updateCode are found when initTree runs after them.
 */
package com.github.obmemex.core.util.tree;

import com.github.obmemex.core.exception.SysErrorException;
import com.github.obmemex.core.proxy.BeanProxy;
import com.github.obmemex.core.util.IdGeneratorUtil;
import com.github.obmemex.core.util.StringUtil;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

public class TreeNodeUtil implements Serializable {
    private String rootCode;
    private String rootName;
    private List<TreeNode> treeNodes;
    private Map<String, TreeNode> treeNodeMap=new HashMap<>();

    /**
     * Built once at class load, mapping TreeNode method names to its public methods.
     */
    private static Map<String,Method> methodMap=initMethodMap();

    public TreeNodeUtil(List<Map<String, Object>> treeNodeList,String rootCode,String rootName,int source){
        List<TreeNode> list=new ArrayList<>();
        BeanProxy<TreeNode> beanProxy=new BeanProxy<>(TreeNode.class);
        for(Map<String, Object> data:treeNodeList){
            TreeNode treeNode=beanProxy.getTarget(data);
            // Nodes built from maps start with an empty children list, so initTree only appends to
            // it.
            if(treeNode.getChildren()==null){
                treeNode.setChildren(new ArrayList<>());
            }
            list.add(treeNode);
            treeNodeMap.put(treeNode.getCode(), treeNode);
        }
        this.rootCode=rootCode;
        this.rootName=rootName;
        this.treeNodes=list;
    }

    public TreeNodeUtil(List<Map<String, Object>> treeNodeList,int source){
        this(treeNodeList,"","",source);
    }

    /**
     * The caller's list is kept by reference, so addRoot appends to it.
     */
    public TreeNodeUtil(List<TreeNode> treeNodes,String rootCode,String rootName){
        for(TreeNode treeNode:treeNodes){
            treeNodeMap.put(treeNode.getCode(), treeNode);
        }
        this.rootCode=rootCode;
        this.rootName=rootName;
        this.treeNodes=treeNodes;
    }

    public TreeNodeUtil(List<TreeNode> treeNodes){
        this(treeNodes,"","");
    }

    /**
     * Re-indexing first picks up a root added by addRoot and codes rewritten by updateCode since
     * construction.
     */
    public List<TreeNode> initTree() {
        for(TreeNode treeNode:treeNodes){
            treeNodeMap.put(treeNode.getCode(), treeNode);
        }
        List<TreeNode> treeNodeList=new ArrayList<>();// 顶层菜单
        for(TreeNode treeNode:treeNodes){
            String parentCode=treeNode.getParentCode();
            if(treeNodeMap.containsKey(parentCode)&&!treeNode.getCode().equals(parentCode)){
                TreeNode parentNode=treeNodeMap.get(parentCode);
                List<TreeNode> children=parentNode.getChildren();
                if(children==null){
                    children=new ArrayList<>();
                    children.add(treeNode);
                    parentNode.setChildren(children);
                }else{
                    children.add(treeNode);
                }
            }else{
                // When rootCode is set, every top-level node except the root itself gets rootCode
                // as its parentCode. It still stays in the returned top-level list rather than
                // being attached below another node.
                if(StringUtil.notNull(rootCode)&&!treeNode.getCode().equals(rootCode)){
                    treeNode.setParentCode(rootCode);
                }
                treeNodeList.add(treeNode);
            }
        }
        for (TreeNode treeNode : treeNodeList) {
            int level = 1;
            String code = treeNode.getCode();
            treeNode.setLevel(level);
            treeNode.setAllCode("-" + code);
            treeNode.setAllName(treeNode.getName());
            setChildren(treeNode, level + 1, treeNode.getAllCode());
        }
        return treeNodeList;
    }

    private void setChildren(TreeNode parentNode,int level,String allCode){
        List<TreeNode> children=parentNode.getChildren();
        if(children==null){
            parentNode.setChildren(new ArrayList<>());
        }else{
            for(TreeNode treeNode:children){
                treeNode.setLevel(level);
                treeNode.setAllCode(allCode+"-"+treeNode.getCode());
                treeNode.setAllName(parentNode.getAllName()+"-"+treeNode.getName());
                setChildren(treeNode,level+1,treeNode.getAllCode());
            }
        }
    }

    /**
     * Same expansion as TreeNodeConverter.initFullList, except that superLevel is not set.
     */
    public List<TreeNode> initFullList() {
        try {
            List<TreeNode> nodeList=new ArrayList<>();
            for(TreeNode treeNode:treeNodes){
                TreeNode parentTreeNode=treeNodeMap.get(treeNode.getParentCode());
                addNode(parentTreeNode,treeNode,nodeList,treeNodeMap);
                treeNode.setState(0);
                treeNode.setSuperCode(treeNode.getCode());
                treeNode.setSuperName(treeNode.getName());
                nodeList.add(treeNode);
            }
            return nodeList;
        }catch (Exception e){

            throw new SysErrorException(e);
        }
    }

    /**
     * Same ancestor-copy climb as TreeNodeConverter.addNode, except that each copy keeps the
     * ancestor's level rather than the descendant's.
     */
    private void addNode(TreeNode parentTreeNode,TreeNode treeNode,List<TreeNode> nodeList,Map<String,TreeNode> treeNodeMap)
            throws Exception {
        if(parentTreeNode!=null){
            String id=IdGeneratorUtil.uuid32();
            TreeNode copyNode= (TreeNode) BeanUtils.cloneBean(parentTreeNode);
            copyNode.setId(id);
            copyNode.setName(treeNode.getName());
            copyNode.setCode(treeNode.getCode());
            copyNode.setLevel(parentTreeNode.getLevel());
            copyNode.setAllCode(treeNode.getAllCode());
            copyNode.setParentCode(treeNode.getParentCode());
            copyNode.setState(1);
            copyNode.setSuperCode(parentTreeNode.getCode());
            copyNode.setSuperName(parentTreeNode.getName());
            nodeList.add(copyNode);
            if(!parentTreeNode.equalsCode()){
                parentTreeNode=treeNodeMap.get(parentTreeNode.getParentCode());
                addNode(parentTreeNode,treeNode,nodeList,treeNodeMap);
            }
        }
    }

    /**
     * Runs only when StringUtil.notNull accepts both rootCode and rootName. The root gets level 0
     * and an empty allCode, and it is indexed only by a later initTree.
     */
    public void addRoot(){
        if(StringUtil.notNull(rootCode)&&StringUtil.notNull(rootName)){
            TreeNode root=new TreeNode();
            root.setId(IdGeneratorUtil.uuid32());
            root.setCode(rootCode);
            root.setAllCode("");
            root.setName(rootName);
            root.setLevel(0);
            treeNodes.add(root);
        }
    }

    /**
     * Prefixes by string concatenation, so a null part becomes text: rootCode R with a null
     * parentCode gives Rnull. treeNodeMap holds only the old codes until initTree adds the new
     * ones.
     */
    public void updateCode(){
        for(TreeNode tn:treeNodes){
            tn.setCode(rootCode+tn.getCode());
            tn.setParentCode(rootCode+tn.getParentCode());
            tn.setSuperCode(rootCode+tn.getSuperCode());
        }
    }

    public List<TreeNode> getTreeNodes() {
        return treeNodes;
    }

    /**
     * Later nodes overwrite earlier ones with the same code.
     */
    public static Map<String,TreeNode> listToMap(List<TreeNode> treeNodes){
        Map<String,TreeNode> treeNodeMap=new HashMap<>();
        for(TreeNode treeNode:treeNodes){
            treeNodeMap.put(treeNode.getCode(),treeNode);
        }
        return treeNodeMap;
    }

    /**
     * Throws NullPointerException when no node has the given code.
     */
    public List<TreeNode> getTree(String code){
        return treeNodeMap.get(code).getChildren();
    }


    /**
     * When names are overloaded, only one method per name survives.
     */
    public static Map<String,Method> initMethodMap(){
        Method[] methods=TreeNode.class.getMethods();
        Map<String,Method> methodMap=new HashMap<>();
        for(Method method:methods){
            methodMap.put(method.getName(),method);
        }
        return methodMap;
    }
}
