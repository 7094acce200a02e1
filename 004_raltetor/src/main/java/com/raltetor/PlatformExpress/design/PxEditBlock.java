package com.raltetor.PlatformExpress.design;


public interface PxEditBlock {
}
